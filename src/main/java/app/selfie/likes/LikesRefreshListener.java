/*
 * Turns a swipe-to-refresh gesture into a forced reload of the likes through the fragment's view
 * model.
 */
package app.selfie.likes;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.SelfieLikesViewModel;

public final class LikesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final LikesFragment owner;

    @Override public final void onRefresh() {
        SelfieLikesViewModel viewModel = owner.viewModel;
        // viewModel is set only in onActivityCreated, so a swipe before then, or while detached,
        // does nothing.
        if (viewModel != null) {
            viewModel.loadSelfieLikes(true);
        }
    }

    public LikesRefreshListener(LikesFragment owner) {
        this.owner = owner;
    }
}
