package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.model.Friend;

import app.chat.conversation.FriendObserver;
import app.chat.conversation.ViewState;

public class FriendsViewModel extends ViewModel {
    public boolean refreshing;
    public app.chat.conversation.FriendsViewModel repository = new app.chat.conversation.FriendsViewModel();
    public LiveData<PagedList<Friend>> friends;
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
        repository.state.setValue(new ViewState(ViewState.State.SUCCESS));
        repository.loadPage(0);
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20).setPrefetchDistance(20)
                .setEnablePlaceholders(true).setInitialLoadSizeHint(60).setMaxSize(Integer.MAX_VALUE).build();
        DataSource.Factory<Integer, Friend> friendsFactory = AnonymousChatDataBase.getInstance().userDao().getFriends();
        // The list cannot be built without a factory, so the builder fails at once on a missing one.
        // Paged list over the local friends table, with the repository loading further pages
        friends = new LivePagedListBuilder<>(friendsFactory, config)
                .setBoundaryCallback(new FriendObserver(repository)).build();
    }
}
