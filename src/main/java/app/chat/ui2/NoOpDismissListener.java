/*
 * Single shared handler that closes the dialog it is attached to, whatever button was pressed, and
 * does nothing else.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnClickListener {
    public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int initialState = EnumListFragment.defaultIndex;
        dialogInterface.dismiss();
    }
}
