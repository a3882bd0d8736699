/*
 * Adds to the call-tracking base a status LiveData that SelfieLikesCallback sets.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;

public class LikesViewModel extends CancellableCallsViewModel {

    public MutableLiveData<ViewState> status = new MutableLiveData<>();
}
