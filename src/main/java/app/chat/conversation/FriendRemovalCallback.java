/*
 * Handles the server's reply to removing a friend. On success a database operation sets the friend
 * status to NO in two places: the target user embedded in the conversation and the standalone
 * conversation user record. It then posts SUCCESS with the server's message to the view model's
 * state. Failures set an ERROR ViewState directly, split into API, network and server (parse)
 * types. Cancellation does nothing.
 */
package app.chat.conversation;

import app.model.FriendStatus;
import app.network.ChatCallback;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.ConversationUser;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import retrofit2.Call;

import static app.chat.conversation.ViewState.ErrorType.ERROR_API;
import static app.chat.conversation.ViewState.ErrorType.ERROR_NETWORK;
import static app.chat.conversation.ViewState.ErrorType.ERROR_SERVER;
import static app.chat.conversation.ViewState.State.ERROR;
import static app.chat.conversation.ViewState.State.SUCCESS;

public class FriendRemovalCallback extends ChatCallback<ACResponse<ServerMessage>> {

    public final FriendsViewModel viewModel;
    public final String target;

    public FriendRemovalCallback(FriendsViewModel viewModel, String target) {
        this.viewModel = viewModel;
        this.target = target;
    }

    @Override
    public void onSuccess(Call<ACResponse<ServerMessage>> call, final ACResponse<ServerMessage> response) {
        DatabaseExecutor.execute(new DatabaseOperation() {
            @Override
            public Object execute() {
                // Both lookups use the same target. Either may be missing, and each is updated
                // only when found, so a friend with no conversation still has the user record
                // changed.
                ConversationModel conversation = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(target);
                ConversationUser user = AnonymousChatDataBase.getInstance().userDao().findConversationUser(target);
                if (conversation != null && conversation.getTarget() != null) {
                    conversation.getTarget().setFriendStatus(FriendStatus.NO);
                    AnonymousChatDataBase.getInstance().conversationDao().update(conversation);
                }
                if (user != null) {
                    user.setFriendStatus(FriendStatus.NO);
                    AnonymousChatDataBase.getInstance().userDao().updateConversationUser(user);
                }
                // Posted inside the operation, after both writes, so the success reaches observers
                // only once the stored status is NO. A null data payload gives a null message.
                viewModel.state.postValue(new ViewState(SUCCESS, response.getData() != null ? response.getData().getMessage() : null));
                return null;
            }
        });
    }

    @Override
    public void onCanceled(Call<ACResponse<ServerMessage>> call) {

    }

    @Override
    public void onApiError(Call<ACResponse<ServerMessage>> call, ApiError apiError) {
        // setValue, unlike postValue, must be called on the main thread, so these three handlers
        // depend on being invoked there.
        viewModel.state.setValue(new ViewState(ERROR, ERROR_API, apiError.getMessage()));
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        viewModel.state.setValue(new ViewState(ERROR, ERROR_NETWORK));
    }

    @Override
    public void onParseFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        viewModel.state.setValue(new ViewState(ERROR, ERROR_SERVER));
    }
}
