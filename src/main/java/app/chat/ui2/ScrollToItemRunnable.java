/*
 * Scrolls the filter list so that the first checked entry sits in the middle of the view.
 */
package app.chat.ui2;

import android.widget.ArrayAdapter;
import android.widget.ListView;

public final class ScrollToItemRunnable implements Runnable {
    public final FilterDialogFragment chatFragment;
    public final ArrayAdapter arrayAdapter;
    public final ListView listView;

    public ScrollToItemRunnable(FilterDialogFragment chatFragment, ArrayAdapter arrayAdapter, ListView listView) {
        this.chatFragment = chatFragment;
        this.arrayAdapter = arrayAdapter;
        this.listView = listView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only the first checked item counts. getPosition gives -1 when that item is not in the
        // adapter, and then no scroll happens.
        int position = this.arrayAdapter.getPosition(this.chatFragment.checkedItems.get(0));
        if (position >= 0 && this.arrayAdapter.getCount() != 0) {
            int listHeight = this.listView.getHeight();
            // The first visible row's height stands for every row. With a list 600 tall and rows
            // 100 tall, the offset is 300 - 50 = 250, so the row spans 250 to 350.
            int itemHeight = this.listView.getChildAt(0).getHeight();
            // Center the first selected item in the list
            this.listView.smoothScrollToPositionFromTop(position, listHeight / 2 - itemHeight / 2, 0);
        }
    }
}
