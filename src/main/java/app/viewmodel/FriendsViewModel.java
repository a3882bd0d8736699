package app.viewmodel;

import androidx.lifecycle.LiveData;

import d.s.d0;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.model.Friend;

import app.chat.conversation.FriendObserver;
import app.chat.conversation.FriendsRepository;
import app.chat.conversation.ViewState;

import java.util.concurrent.Executor;

public class FriendsViewModel extends d0 {
    public boolean refreshing;
    public FriendsRepository friendsRepository = new FriendsRepository();
    public LiveData<d.v.h_2<Friend>> friends;
    public LiveData<ViewState> status;

    public FriendsViewModel() {
        this.refreshing = false;
    }

    /**
     * refresh is only stored. Status is set to SUCCESS, not LOADING, and page 0 is asked of the
     * repository. friends is replaced on every call.
     */
    public void loadFriends(boolean refresh) {
        this.refreshing = refresh;
        friendsRepository.status.l(new ViewState(ViewState.State.SUCCESS));
        friendsRepository.loadFriends(0);
        d.v.h_2.e_2 config = new d.v.h_2.e_2(20, 20, true, 60, Integer.MAX_VALUE);
        d.v.e_2.b_2<Integer, Friend> friendsFactory = AnonymousChatDataBase.getInstance().userDao().getFriends();
        // The list cannot be built without a factory, so a missing one fails here at once.
        if (friendsFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        // Paged list over the local friends table, with the repository loading further pages
        Executor notifyExecutor = d.c.a.a.a.b;
        Executor fetchExecutor = d.c.a.a.a.c;
        friends = new d.v.f_2(fetchExecutor, null, friendsFactory, config, notifyExecutor, fetchExecutor,
                new FriendObserver(friendsRepository)).b;
    }
}
