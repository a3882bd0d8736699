/*
 * Handles the server's reply to a block request for one nickname. On success it records the block
 * locally through a database operation: a BlockedUser row is inserted and the matching
 * conversation is flagged as blocked. Each failure kind becomes an ERROR ViewState posted to the
 * view model's events LiveData. Cancellation is ignored.
 */
package app.chat.conversation;

import app.network.ChatCallback;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.BlockedUser;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import retrofit2.Call;

import static app.chat.conversation.ViewState.ErrorType.ERROR_NETWORK;
import static app.chat.conversation.ViewState.ErrorType.ERROR_SERVER;
import static app.chat.conversation.ViewState.State.ERROR;

public class BlockUserCallback extends ChatCallback<ACResponse<Void>> {

    public final UserBlockViewModel viewModel;
    public final String nickname;

    public BlockUserCallback(UserBlockViewModel viewModel, String nickname) {
        this.viewModel = viewModel;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
        // The writes run as a DatabaseOperation handed to DatabaseExecutor rather than inline in
        // the callback. No event is posted after they finish.
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Object execute() {
                BlockedUser blockedUser = new BlockedUser();
                blockedUser.setNickname(nickname);
                AnonymousChatDataBase.getInstance().blockedNumberDao().insertBlockedUser(blockedUser);
                ConversationModel conversation = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(nickname);
                conversation.setBlocked(true);
                AnonymousChatDataBase.getInstance().conversationDao().update(conversation);
                return null;
            }
        });
    }

    @Override
    public void onCanceled(Call<ACResponse<Void>> call) {

    }

    @Override
    public void onApiError(Call<ACResponse<Void>> call, ApiError apiError) {
        // API errors are reported as ERROR_SERVER with the server's message. Parse failures use
        // the same type without a message, and network failures use ERROR_NETWORK.
        viewModel.events.postValue(new ViewState(ERROR, ERROR_SERVER, apiError.getMessage()));
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable t) {
        viewModel.events.postValue(new ViewState(ERROR, ERROR_NETWORK));
    }

    @Override
    public void onParseFailure(Call<ACResponse<Void>> call, Throwable t) {
        viewModel.events.postValue(new ViewState(ERROR, ERROR_SERVER));
    }
}
