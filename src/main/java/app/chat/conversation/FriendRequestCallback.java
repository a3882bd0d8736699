/*
 * Applies the server's answer to a friend request sent to nickname. On success, the conversation's
 * target and the conversation user are both set to SEND_REQUEST, and SUCCESS is posted with a
 * message. Failures become ERROR states. API errors are split by their type, and one type is
 * reported as ERROR_POWER_UP_MESSAGE instead of ERROR_API.
 */
package app.chat.conversation;

import retrofit2.Call;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.ConversationUser;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.model.FriendStatus;
import app.network.ChatCallback;

public class FriendRequestCallback extends ChatCallback<ACResponse<ServerMessage>> {
    public final FriendsViewModel viewModel;
    public final String nickname;

    public FriendRequestCallback(FriendsViewModel viewModel, String nickname) {
        this.viewModel = viewModel;
        this.nickname = nickname;
    }


    @Override
    public void onSuccess(Call<ACResponse<ServerMessage>> call, final ACResponse<ServerMessage> response) {
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Void execute() {
                // Missing rows are skipped, so the state is posted even when neither row exists
                // locally.
                ConversationModel conversationModel = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(nickname);
                ConversationUser conversationUser = AnonymousChatDataBase.getInstance().userDao().findConversationUser(nickname);
                if (conversationModel != null && conversationModel.getTarget() != null) {
                    conversationModel.getTarget().setFriendStatus(FriendStatus.SEND_REQUEST);
                    AnonymousChatDataBase.getInstance().conversationDao().update(conversationModel);
                }
                if (conversationUser != null) {
                    conversationUser.setFriendStatus(FriendStatus.SEND_REQUEST);
                    AnonymousChatDataBase.getInstance().userDao().updateConversationUser(conversationUser);
                }
                // Fallback text built from a string resource with the nickname; it is used only
                // when the response has no data.
                String defaultMessage = AppGlobals.appContext.getString(R.string.friend_request_success, nickname);
                // Posted rather than set, because this runs on the DatabaseExecutor thread.
                viewModel.state.postValue(new ViewState(ViewState.State.SUCCESS, response.getData() != null ? response.getData().getMessage() : defaultMessage));
                return null;
            }
        });
    }

    @Override
    public void onCanceled(Call<ACResponse<ServerMessage>> call) {

    }

    @Override
    public void onApiError(Call<ACResponse<ServerMessage>> call, ApiError error) {
        // The null type is checked first so that ordinal() is never called on null. A null type
        // and every ordinal except 8 give ERROR_API with the server's message.
        if (error.getType() == null) {
            viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, error.getMessage()));
        } else if (error.getType().ordinal() != 8) {
            viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, error.getMessage()));
        } else {
            // this error type is answered with the power-up message
            viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_POWER_UP_MESSAGE, error.getMessage()));
        }
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        // Network and parse failures carry no message, only the error type; setValue means these
        // callbacks must arrive on the main thread.
        viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
    }

    @Override
    public void onParseFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }
}
