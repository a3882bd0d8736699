/*
 * Reloads the conversation list on swipe-to-refresh by calling loadConversations(true); while the
 * fragment's view model is still null the swipe is ignored.
 */
package app.chat.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ConversationListFragment fragment;

    public PageRefreshListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.conversationViewModel != null) {
            fragment.conversationViewModel.loadConversations(true);
        }
    }
}
