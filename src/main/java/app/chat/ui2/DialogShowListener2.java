/*
 * Finishes setting up the filter dialog once it is on screen: it scrolls to a selected entry and
 * attaches the clear action to the neutral button.
 */
package app.chat.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final FilterDialogFragment chatFragment;
    public final ListView listView;
    public final ArrayAdapter arrayAdapter;
    public final AlertDialog alertDialog;

    public DialogShowListener2(FilterDialogFragment chatFragment, ListView listView, ArrayAdapter arrayAdapter, AlertDialog alertDialog) {
        this.chatFragment = chatFragment;
        this.listView = listView;
        this.arrayAdapter = arrayAdapter;
        this.alertDialog = alertDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        ArrayList<String> selectedItems = this.chatFragment.checkedItems;
        if (selectedItems != null && selectedItems.size() > 0) {
            // Posting makes the runnable run after layout, when the list and its first row have
            // heights. It is skipped when nothing is selected, since the runnable reads the first
            // selection.
            this.listView.post(new ScrollToItemRunnable(this.chatFragment, this.arrayAdapter, this.listView));
        }
        try {
            // A listener set on the Button itself keeps the dialog open after clearing, and
            // getButton only returns buttons once the dialog has been shown.
            this.alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ClearListClickListener(this.chatFragment, this.listView, this.arrayAdapter));
        } catch (Throwable ignored) {
            // The dialog may have no neutral button
        }
    }
}
