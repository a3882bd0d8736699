/*
 * Exposes the blocked users stored in the local database and a status LiveData taken from the
 * repository; syncBlockedUsers asks the server for the blacklist and reports progress through that
 * status.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.chat.conversation.BlockUsersCallback;
import app.chat.conversation.UserBlockViewModel;
import app.chat.conversation.ViewState;

import app.util.AppUtils;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.BlockedUser;

import java.util.List;

public class BlockedUsersViewModel extends ViewModel {
    public UserBlockViewModel repository = new UserBlockViewModel();
    public LiveData<ViewState> status;
    public LiveData<List<BlockedUser>> blockedUsers;

    /**
     * Caches the repository's events LiveData on first call, so status and repository.events are
     * the same object.
     */
    public LiveData<ViewState> getStatus() {
        if (status == null) {
            status = repository.events;
        }
        return status;
    }

    public void syncBlockedUsers() {
        repository.events.postValue(new ViewState(ViewState.State.LOADING));
        AppUtils.getApiService().getBlacklist(repository.getApi().userId, repository.getApi().password)
                .enqueue(new BlockUsersCallback(repository, repository.events));
        // blockedUsers stays null until the first sync, so observers must attach after calling
        // this.
        blockedUsers = AnonymousChatDataBase.getInstance().blockedNumberDao().getAllBlockedUsers();
    }
}
