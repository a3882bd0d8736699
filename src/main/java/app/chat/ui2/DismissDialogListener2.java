/*
 * Shared dialog button handler whose click only dismisses the dialog; the single INSTANCE holds no
 * state, so one object serves any dialog.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {

    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean active = ChatScrollFragment.isActive;
        dialogInterface.dismiss();
    }
}
