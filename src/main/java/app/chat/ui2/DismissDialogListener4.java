/*
 * Single shared handler that closes whichever dialog it is attached to, whatever button was
 * pressed.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class DismissDialogListener4 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener4 INSTANCE = new DismissDialogListener4();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int initialState = ChatListFragment.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
