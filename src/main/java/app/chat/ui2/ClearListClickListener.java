/*
 * Clears every checked entry in the filter dialog's list when its button is pressed.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public final class ClearListClickListener implements View.OnClickListener {
    public final FilterDialogFragment chatFragment;
    public final ListView listView;
    public final ArrayAdapter arrayAdapter;

    public ClearListClickListener(FilterDialogFragment chatFragment, ListView listView, ArrayAdapter arrayAdapter) {
        this.chatFragment = chatFragment;
        this.listView = listView;
        this.arrayAdapter = arrayAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Empties the fragment's record of selections and the ListView's checked state, then
        // notifies the adapter so visible rows redraw unchecked.
        this.chatFragment.checkedItems.clear();
        this.listView.clearChoices();
        this.arrayAdapter.notifyDataSetChanged();
    }
}
