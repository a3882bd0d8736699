/*
 * Requests selfie-like users from the API through a tracked RetryCall and exposes the likes stored
 * in the local database, reporting progress on the repository's status.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.model.SelfieLike;

import app.chat.conversation.LikesViewModel;
import app.chat.conversation.SelfieLikesCallback;
import app.chat.conversation.ViewState;
import app.network.RetryCall;
import app.util.AppUtils;

import java.util.List;

public class SelfieLikesViewModel extends ViewModel {
    public boolean refreshing;
    public LikesViewModel selfieLikeRepository = new LikesViewModel();
    public LiveData<List<SelfieLike>> selfieLikes;
    public LiveData<ViewState> status;

    public SelfieLikesViewModel() {
        this.refreshing = false;
    }

    public void loadSelfieLikes(boolean refresh) {
        this.refreshing = refresh;
        // Both values are set synchronously on the main thread, so active observers receive
        // SUCCESS and then LOADING, in that order.
        selfieLikeRepository.status.setValue(new ViewState(ViewState.State.SUCCESS));
        selfieLikeRepository.status.setValue(new ViewState(ViewState.State.LOADING));
        RetryCall call = new RetryCall<>(AppUtils.getApiService().getSelfieLikeUsers(
                selfieLikeRepository.getApi().userId, selfieLikeRepository.getApi().password));
        // Kept by the repository so the pending request can be tracked
        selfieLikeRepository.calls.add(call);
        // The callback gets the same status LiveData to report the result.
        call.enqueue(new SelfieLikesCallback(selfieLikeRepository, selfieLikeRepository.status));
        // Reassigned on every call; observers should attach after it.
        selfieLikes = AnonymousChatDataBase.getInstance().selfieLikeDao().getSelfieLikes();
    }
}
