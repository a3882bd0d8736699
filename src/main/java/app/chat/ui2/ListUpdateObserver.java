/*
 * Copies each emitted conversation list into the screen's conversations list and refreshes its
 * adapter. A null or empty update shows the empty text and hides the list; any other update shows
 * the list and fills it.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.BaseAdapter;

import androidx.lifecycle.Observer;

import java.util.List;

public class ListUpdateObserver implements Observer {
    public final ConversationListFragment screen;

    public ListUpdateObserver(ConversationListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(Object o) {
        List update = (List) o;
        // Clearing first means the backing list holds exactly the latest update, never a merge
        // with older items.
        screen.conversations.clear();

        if (update == null || update.isEmpty()) {
            screen.emptyText.setVisibility(View.VISIBLE);
            screen.listView.setVisibility(View.GONE);
        } else {
            screen.emptyText.setVisibility(View.GONE);
            screen.listView.setVisibility(View.VISIBLE);
            screen.conversations.addAll(update);
        }

        BaseAdapter adapter = screen.conversationAdapter;
        // The adapter can still be null; the conversations list is updated regardless.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
