/*
 * Keeps the friend list in sync with the server and reports progress through one LiveData.
 * loadPage fetches 20 friends per page with retry, registers the call in the inherited calls list
 * and hands the result to a database operation. unfriend asks the server to drop a friend and then
 * marks that user as not a friend in both the stored conversation and the conversation user.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.ConversationUser;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.utils.AppGlobals;

import androidx.lifecycle.MutableLiveData;
import app.model.FriendStatus;
import app.network.ChatCallback;
import app.network.RetryCall;
import app.network.StateCallback;
import app.util.AppUtils;
import retrofit2.Call;

import java.util.List;

public class FriendsViewModel extends CancellableCallsViewModel {

    /**
     * Set with setValue from the network callbacks and with postValue from the database operation
     * in unfriend.
     */
    public MutableLiveData<ViewState> state = new MutableLiveData<>();


    /**
     * FriendCountHandler passes the stored friend count as page; LOADING is set before the request
     * goes out.
     */
    public final void loadPage(final int page) {
        state.setValue(new ViewState(ViewState.State.LOADING));
        RetryCall<ACResponse<List<Profile>>> call =
                new RetryCall<>(AppUtils.getApiService().getFriends(getApi().userId, getApi().password, 20, page));

        // Tracked with the view model's other calls.
        calls.add(call);

        call.enqueue(new StateCallback<ACResponse<List<Profile>>>(state) {
            @Override
            public void onSuccess(Call<ACResponse<List<Profile>>> call, ACResponse<List<Profile>> response) {
                // A count of 0 clears every stored friend instead of syncing an empty page; any
                // other count syncs the page's profiles, with the page number handed to the
                // operation.
                if (response.getCount() == 0) {
                    DatabaseExecutor.execute(new ClearFriendsOperation(FriendsViewModel.this));
                } else if(page == 0) {
                    DatabaseExecutor.execute(new FriendSyncOperation(FriendsViewModel.this, page, response.getData()));
                } else {
                    DatabaseExecutor.execute(new FriendSyncOperation(FriendsViewModel.this, page, response.getData()));
                }

                // SUCCESS follows right after the write is handed to DatabaseExecutor.
                FriendsViewModel.this.state.setValue(new ViewState(ViewState.State.SUCCESS));
            }
        });
    }

    public void unfriend(final String target) {
        // Failures map to ERROR_API with the server message, ERROR_NETWORK or ERROR_SERVER.
        AppUtils.getApiService().unfriend(getApi().userId, getApi().password, target).enqueue(new ChatCallback<ACResponse<ServerMessage>>() {

            @Override
            public void onApiError(Call<ACResponse<ServerMessage>> call, ApiError apiError) {
                state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, apiError.getMessage()));
            }

            @Override
            public void onNetworkFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
                state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
            }

            @Override
            public void onParseFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
                state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
            }

            @Override
            public void onSuccess(Call<ACResponse<ServerMessage>> call, ACResponse<ServerMessage> response) {

                // The local updates run as a DatabaseOperation, so the result is posted with
                // postValue from there.
                DatabaseExecutor.execute(new DatabaseOperation() {
                    @Override
                    public Object execute() {
                        ConversationModel model = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(target);
                        ConversationUser user = AnonymousChatDataBase.getInstance().userDao().findConversationUser(target);

                        // Either record may be missing: the conversation is updated only when it
                        // is found with a target, the user only when it is found.
                        if (model != null && model.getTarget() != null) {
                            model.getTarget().setFriendStatus(FriendStatus.NO);
                            AnonymousChatDataBase.getInstance().conversationDao().update(model);
                        }

                        if (user != null) {
                            user.setFriendStatus(FriendStatus.NO);
                            AnonymousChatDataBase.getInstance().userDao().updateConversationUser(user);

                        }

                        // Used when the response has no data; the target is formatted into the
                        // string resource.
                        String fallbackDeleteMessage = AppGlobals.appContext.getString(R.string.unfriend_success, target);

                        state.postValue(new ViewState(ViewState.State.SUCCESS,response.getData() != null? response.getData().getMessage() : fallbackDeleteMessage));

                        return null;
                    }
                });
            }

            // A canceled call leaves the state and the database unchanged.
            @Override
            public void onCanceled(Call<ACResponse<ServerMessage>> call) {

            }
        });
    }
}
