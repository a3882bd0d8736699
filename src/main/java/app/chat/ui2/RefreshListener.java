/*
 * Reloads the friend list when the user pulls to refresh.
 */
package app.chat.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.FriendsViewModel;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChatListFragment chatListFragment;

    public RefreshListener(ChatListFragment chatListFragment) {
        this.chatListFragment = chatListFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        FriendsViewModel viewModel = this.chatListFragment.viewModel;
        if (viewModel != null) {
            // Does nothing while viewModel is null; otherwise calls loadFriends with true.
            viewModel.loadFriends(true);
        }
    }
}
