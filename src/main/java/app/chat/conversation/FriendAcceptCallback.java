/*
 * Applies the server's answer to accepting a friend. On success, the nickname is marked
 * FriendStatus.YES in the conversation's embedded target and in the conversation user table, then
 * SUCCESS is reported with the server's message. Failures become ERROR states of API, network or
 * server type, and a canceled call changes nothing.
 */
package app.chat.conversation;

import retrofit2.Call;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.ConversationUser;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;

import app.model.FriendStatus;
import app.network.ChatCallback;

public class FriendAcceptCallback extends ChatCallback<ACResponse<ServerMessage>> {
    public final FriendsViewModel viewModel;
    public final String nickname;

    public FriendAcceptCallback(FriendsViewModel viewModel, String nickname) {
        this.viewModel = viewModel;
        this.nickname = nickname;
    }


    @Override
    public void onSuccess(Call<ACResponse<ServerMessage>> call, final ACResponse<ServerMessage> response) {
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Void execute() {
                // Either row may be missing; each one is updated only if found, and the view state
                // is posted either way.
                ConversationModel conversationModel = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(nickname);
                ConversationUser conversationUser = AnonymousChatDataBase.getInstance().userDao().findConversationUser(nickname);
                if (conversationModel != null && conversationModel.getTarget() != null) {
                    conversationModel.getTarget().setFriendStatus(FriendStatus.YES);
                    AnonymousChatDataBase.getInstance().conversationDao().update(conversationModel);
                }
                if (conversationUser != null) {
                    conversationUser.setFriendStatus(FriendStatus.YES);
                    AnonymousChatDataBase.getInstance().userDao().updateConversationUser(conversationUser);
                }
                // postValue is used because this runs on the database thread; the message is null
                // when the server sent no data.
                viewModel.state.postValue(new ViewState(ViewState.State.SUCCESS, response.getData() != null ? response.getData().getMessage() : null));
                return null;
            }
        });
    }

    @Override
    public void onCanceled(Call<ACResponse<ServerMessage>> call) {

    }

    @Override
    public void onApiError(Call<ACResponse<ServerMessage>> call, ApiError error) {
        // setValue is allowed only on the main thread, so this callback must be delivered there;
        // the API error's message is passed on unchanged.
        viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, error.getMessage()));
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        // Network failures and unparsable answers carry no message, only the error type.
        viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
    }

    @Override
    public void onParseFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }
}
