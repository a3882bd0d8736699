/*
 * Settles one outgoing message, identified by its local row id, when the send request ends.
 * Success clears the row's status, stores the server's copy under the local id through
 * UpdateMessageOperation and refreshes the room search. An API error removes the id from
 * sendingIds, deletes the local row and maps the error type to a view state, while network
 * failure, parse failure and cancellation mark the row NOT_SENT. API errors, success and cancel
 * report on the view model's resultState; network and parse failures report on the LiveData given
 * to the constructor.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.utils.AppGlobals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.model.MessageStatus;
import app.model.MessageType;
import app.network.StateCallback;
import app.util.AppUtils;
import retrofit2.Call;

import java.io.File;

/**
 * Callback used for requests that send messages.
 */
public class SendMessageCallback extends StateCallback<ACResponse<Message>> {

    public final ChatRoomViewModel viewModel;
    /**
     * Local id of the message row; SendResponseHandler supplies the id returned when the row was
     * saved.
     */
    public final Long messageId;

    public SendMessageCallback(@NonNull ChatRoomViewModel viewModel,
                               @NonNull MutableLiveData<ViewState> result,
                               @Nullable Long messageId) {
        super(result);
        this.viewModel = viewModel;
        this.messageId = messageId;
    }

    @Override
    public void onApiError(Call<ACResponse<Message>> call, ApiError apiError) {
        // The id leaves sendingIds before the row is deleted, so the list observers no longer
        // force SENDING on it.
        viewModel.sendingIds.remove(messageId);
        DatabaseExecutor.execute(new DeleteMessageOperation2(viewModel, messageId));

        // Without an error type, the generic send error carries the server message.
        if (apiError.getType() == null) {
            viewModel.resultState.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType
                    .ERROR_SEND_MESSAGE, apiError.getMessage()));
        } else {
            // error types by ordinal: 3 no credits, 4 profanity, 6 low karma
            switch (apiError.getType().ordinal()) {
                case 3:
                    viewModel.resultState.setValue(new ViewState(ViewState.State.ERROR, ViewState
                            .ErrorType.ERROR_NO_CREDITS, apiError.getMessage()));
                    break;
                case 4:
                    viewModel.resultState.setValue(new ViewState(ViewState.State.PROFANITY, ViewState
                            .ErrorType.ERROR_PROFANITY, apiError.getMessage()));
                    break;
                case 6:
                    viewModel.resultState.setValue(new ViewState(ViewState.State.ERROR, ViewState
                            .ErrorType.ERROR_LOW_KARMA_TEXT, apiError.getMessage()));
                    break;
                // Any other ordinal falls back to the generic send error with the server message.
                default:
                    viewModel.resultState.setValue(new ViewState(ViewState.State.ERROR, ViewState
                            .ErrorType.ERROR_SEND_MESSAGE, apiError.getMessage()));
                    break;
            }
        }
    }

    @Override
    public void onCanceled(Call<ACResponse<Message>> call) {
        // Cancellation reports SUCCESS_SENT and keeps the row as NOT_SENT.
        viewModel.resultState.setValue(new ViewState(ViewState.State.SUCCESS_SENT));
        viewModel.updateMessageStatus(messageId, MessageStatus.NOT_SENT);
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<Message>> call, Throwable t) {
        // Posts to the constructor's LiveData, which is the view model's resultState when
        // SendResponseHandler creates this callback.
        state.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
        viewModel.updateMessageStatus(messageId, MessageStatus.NOT_SENT);
    }

    @Override
    public void onParseFailure(Call<ACResponse<Message>> call, Throwable t) {
        state.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
        viewModel.updateMessageStatus(messageId, MessageStatus.NOT_SENT);
    }

    @Override
    public void onSuccess(Call<ACResponse<Message>> call, ACResponse<Message> response) {
        // The status is cleared first, whether or not the response holds data.
        viewModel.updateMessageStatus(messageId, null);

        if(response.getData() != null){
            ChatRoomMessage message = ChatRoomMessage.convert(response.getData(), viewModel.currentUser);
            // Taking the local id makes UpdateMessageOperation update the existing row rather than
            // insert a new one, as long as the id is positive.
            message.setId(messageId);
            // A sent image records the upload time and deletes the file found at the message's
            // text path, if it exists.
            if(MessageType.IMAGE.equals(message.getType())){
                AppGlobals.setLongPref("last_selfie_upload_time", System.currentTimeMillis());
                File temporaryFile = new File(message.getMessage());
                if(temporaryFile.exists()){
                    temporaryFile.delete();
                }
            }
            DatabaseExecutor.execute(new UpdateMessageOperation(viewModel, message));

            viewModel.searchRooms(message.getRoomId(), viewModel.usersFilter, false);
        }else{
            // With no data, the row goes back to NOT_SENT, the case is logged and ERROR_SERVER is
            // reported.
            viewModel.updateMessageStatus(messageId, MessageStatus.NOT_SENT);
            AppUtils.logException(new Exception("Missing items in response"));
            viewModel.resultState.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType
                    .ERROR_SERVER));
        }
    }
}
