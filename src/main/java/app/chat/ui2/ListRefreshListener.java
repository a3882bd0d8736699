/*
 * Reloads the available users list on a swipe-to-refresh gesture, passing the fragment's
 * topUsersEnabled flag and true to loadAvailableUsers.
 */
package app.chat.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.AvailableUsersViewModel;

public final class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final UsersFragment fragment;

    public ListRefreshListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        UsersFragment fragment = this.fragment;
        AvailableUsersViewModel viewModel = fragment.viewModel;
        // While the fragment's viewModel is still null, the swipe is ignored.
        if (viewModel != null) {
            viewModel.loadAvailableUsers(fragment.topUsersEnabled, true);
        }
    }
}
