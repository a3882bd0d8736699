/*
 * Handles the server's reply to sending one message, identified by a local message id. A returned
 * message overwrites the local row with that id, and a sent image's local file is deleted. A
 * missing payload, cancellation, network failure or parse failure leaves the row marked not_sent.
 * An API error instead drops the id from the view model's sending set, deletes the local row and
 * maps the error type to a specific ViewState.
 */
package app.chat.conversation;

import app.network.StateCallback;
import androidx.lifecycle.MutableLiveData;

import app.util.AppUtils;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.MessageModel;
import retrofit2.Call;

import java.io.File;

import static app.chat.conversation.ViewState.ErrorType.ERROR_LOW_KARMA_TEXT;
import static app.chat.conversation.ViewState.ErrorType.ERROR_NETWORK;
import static app.chat.conversation.ViewState.ErrorType.ERROR_NO_CREDITS;
import static app.chat.conversation.ViewState.ErrorType.ERROR_OLD_APP_VERSION;
import static app.chat.conversation.ViewState.ErrorType.ERROR_POWER_UP_MESSAGE;
import static app.chat.conversation.ViewState.ErrorType.ERROR_PROFANITY;
import static app.chat.conversation.ViewState.ErrorType.ERROR_SEND_MESSAGE;
import static app.chat.conversation.ViewState.ErrorType.ERROR_SERVER;
import static app.chat.conversation.ViewState.ErrorType.ERROR_USER_MESSAGE;
import static app.chat.conversation.ViewState.State.ERROR;
import static app.chat.conversation.ViewState.State.PROFANITY;
import static app.chat.conversation.ViewState.State.SUCCESS_SENT;

public class SendMessageCallback2 extends StateCallback<ACResponse<Message>> {

    public final ChatMessageViewModel repository;
    public final Long messageId;

    public SendMessageCallback2(ChatMessageViewModel repository, MutableLiveData<ViewState> state, Long messageId) {
        super(state);
        this.repository = repository;
        this.messageId = messageId;
    }

    @Override
    public void onSuccess(Call<ACResponse<Message>> call, ACResponse<Message> response) {
        // The status is cleared first, whatever the payload. The else branch below then sets it
        // back to not_sent when data is missing.
        repository.updateMessageStatus(messageId, null);
        if (response.getData() != null) {
            MessageModel message = MessageModel.convert(response.getData());
            // Keeping the local id makes SaveMessageOperation update the pending row, because it
            // updates whenever the id is positive, instead of inserting a second copy.
            message.setId(messageId);
            // delete file if message was a sent image
            if ("image".equals(message.getType())) {
                // For image messages, the message text is used as a local file path.
                File file = new File(message.getMessage());
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
            DatabaseExecutor.execute(new SaveMessageOperation(repository, message));
        } else {
            repository.updateMessageStatus(messageId, "not_sent");
            AppUtils.logException(new Exception("Missing items in response"));
            repository.state.setValue(new ViewState(ERROR, ERROR_SERVER));
        }
    }

    @Override
    public void onCanceled(Call<ACResponse<Message>> call) {
        // A canceled send still reports SUCCESS_SENT to state, while the stored row is marked
        // not_sent.
        repository.state.setValue(new ViewState(SUCCESS_SENT));
        repository.updateMessageStatus(messageId, "not_sent");
    }

    @Override
    public void onApiError(Call<ACResponse<Message>> call, ApiError apiError) {
        // always delete database record
        repository.sendingIds.remove(messageId);
        DatabaseExecutor.execute(new DeleteMessageOperation(repository, messageId));
        // A null type and any ordinal without its own case both give ERROR_SEND_MESSAGE, and every
        // branch passes the server's message along. Case order in a switch does not matter, so
        // listing 7 before 6 changes nothing.
        if (apiError.getType() != null) {
            // cases are ordinals of the error type
            switch (apiError.getType().ordinal()) {
                case 3:
                    repository.state.setValue(new ViewState(ERROR, ERROR_NO_CREDITS, apiError.getMessage()));
                    break;
                case 4:
                    // Profanity is the one case reported with the PROFANITY state rather than
                    // ERROR.
                    repository.state.setValue(new ViewState(PROFANITY, ERROR_PROFANITY, apiError.getMessage()));
                    break;
                case 5:
                    repository.state.setValue(new ViewState(ERROR, ERROR_USER_MESSAGE, apiError.getMessage()));
                    break;
                case 7:
                    repository.state.setValue(new ViewState(ERROR, ERROR_OLD_APP_VERSION, apiError.getMessage()));
                    break;
                case 6:
                    repository.state.setValue(new ViewState(ERROR, ERROR_LOW_KARMA_TEXT, apiError.getMessage()));
                    break;
                case 8:
                    repository.state.setValue(new ViewState(ERROR, ERROR_POWER_UP_MESSAGE, apiError.getMessage()));
                    break;
                default:
                    repository.state.setValue(new ViewState(ERROR, ERROR_SEND_MESSAGE, apiError.getMessage()));
            }
        } else {
            repository.state.setValue(new ViewState(ERROR, ERROR_SEND_MESSAGE, apiError.getMessage()));
        }
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<Message>> call, Throwable t) {
        // These two handlers post through postValue to the state LiveData given to the
        // constructor. The other handlers set repository.state directly with setValue.
        this.state.postValue(new ViewState(ERROR, ERROR_NETWORK));
        repository.updateMessageStatus(messageId, "not_sent");
    }

    @Override
    public void onParseFailure(Call<ACResponse<Message>> call, Throwable t) {
        this.state.postValue(new ViewState(ERROR, ERROR_SERVER));
        repository.updateMessageStatus(messageId, "not_sent");
    }
}
