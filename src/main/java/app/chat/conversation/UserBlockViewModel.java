/*
 * Holds the events LiveData that BlockUserCallback, ReportUserCallback and its own unblock request
 * post to. unblockUser sends the request with the current credentials through a RetryCall. On
 * success it deletes the BlockedUser row and clears the conversation's blocked flag through a
 * database operation.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;

import app.network.ChatCallback;
import app.network.RetryCall;
import app.util.AppUtils;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import retrofit2.Call;

import static app.chat.conversation.ViewState.ErrorType.ERROR_NETWORK;
import static app.chat.conversation.ViewState.ErrorType.ERROR_SERVER;
import static app.chat.conversation.ViewState.State.ERROR;

public class UserBlockViewModel extends CancellableCallsViewModel {

    public MutableLiveData<ViewState> events = new MutableLiveData<>();

    public void unblockUser(final String target) {
        // getApi() is read twice, once for the user id and once for the password. The call is not
        // added to calls, so cancelAll does not cancel it.
        final Call<ACResponse<Void>> call2 = AppUtils.getApiService().unblockUser(getApi().userId, getApi().password, target);
        final RetryCall<ACResponse<Void>> retryCall = new RetryCall<>(call2);
        retryCall.enqueue(new ChatCallback<ACResponse<Void>>() {

            @Override
            public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
                DatabaseExecutor.execute(new DatabaseOperation() {
                    @Override
                    public Object execute() {
                        // This reverses BlockUserCallback's success step: the block row is removed
                        // by nickname and the conversation's blocked flag is cleared. No event is
                        // posted on success.
                        AnonymousChatDataBase.getInstance().blockedNumberDao().deleteBlockedUser(target);
                        ConversationModel conversation = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(target);
                        conversation.setBlocked(false);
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
                // As in BlockUserCallback, API errors map to ERROR_SERVER with the server's
                // message, and parse failures map to ERROR_SERVER without one.
                events.postValue(new ViewState(ERROR, ERROR_SERVER, apiError.getMessage()));
            }

            @Override
            public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable t) {
                events.postValue(new ViewState(ERROR, ERROR_NETWORK));
            }

            @Override
            public void onParseFailure(Call<ACResponse<Void>> call, Throwable t) {
                events.postValue(new ViewState(ERROR, ERROR_SERVER));
            }
        });
    }
}
