/*
 * Swipe-to-refresh handler for RoomsListFragment that reloads the rooms with the refresh flag set,
 * once the fragment's ViewModel exists.
 */
package app.chat.room;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RoomsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final RoomsListFragment fragment;

    public RoomsRefreshListener(RoomsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        // viewModel is assigned only in onActivityCreated; a swipe before then is ignored.
        if (fragment.viewModel != null) {
            fragment.viewModel.loadChatRooms(true);
        }
    }
}
