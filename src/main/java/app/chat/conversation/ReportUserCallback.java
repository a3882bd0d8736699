/*
 * Handles the server's reply to reporting a user. A successful report also blocks the nickname
 * locally through a database operation: a BlockedUser row is inserted, any existing conversation
 * is flagged as blocked, and a SUCCESS_REPORT event is posted to the view model's events. Failures
 * post ERROR events split into API, network and server (parse) types. Cancellation does nothing.
 */
package app.chat.conversation;

import app.network.ChatCallback;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.BlockedUser;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import retrofit2.Call;

import static app.chat.conversation.ViewState.ErrorType.ERROR_API;
import static app.chat.conversation.ViewState.ErrorType.ERROR_NETWORK;
import static app.chat.conversation.ViewState.ErrorType.ERROR_SERVER;
import static app.chat.conversation.ViewState.State.ERROR;
import static app.chat.conversation.ViewState.State.SUCCESS_REPORT;

public class ReportUserCallback extends ChatCallback<ACResponse<ServerMessage>> {

    public final UserBlockViewModel viewModel;
    public final String nickname;

    public ReportUserCallback(UserBlockViewModel viewModel, String nickname) {
        this.viewModel = viewModel;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(Call<ACResponse<ServerMessage>> call, final ACResponse<ServerMessage> response) {
        // The block and the success event happen in one operation, so the event follows the
        // database writes.
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Object execute() {
                BlockedUser blockedUser = new BlockedUser();
                blockedUser.setNickname(nickname);
                AnonymousChatDataBase.getInstance().blockedNumberDao().insertBlockedUser(blockedUser);
                // A missing conversation is skipped, but the BlockedUser row is inserted either
                // way and the success event is still posted.
                ConversationModel conversation = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(nickname);
                if (conversation != null) {
                    conversation.setBlocked(true);
                    AnonymousChatDataBase.getInstance().conversationDao().update(conversation);
                }
                // The server's message from the response data, if any, is shown with the success event.
                viewModel.events.postValue(new ViewState(SUCCESS_REPORT,
                        response.getData() != null ? response.getData().getMessage() : null));
                return null;
            }
        });
    }

    @Override
    public void onCanceled(Call<ACResponse<ServerMessage>> call) {

    }

    @Override
    public void onApiError(Call<ACResponse<ServerMessage>> call, ApiError apiError) {
        // API errors here use ERROR_API with the server's message, where BlockUserCallback reports
        // the same case as ERROR_SERVER. All three failure handlers use postValue.
        viewModel.events.postValue(new ViewState(ERROR, ERROR_API, apiError.getMessage()));
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        viewModel.events.postValue(new ViewState(ERROR, ERROR_NETWORK));
    }

    @Override
    public void onParseFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        viewModel.events.postValue(new ViewState(ERROR, ERROR_SERVER));
    }
}
