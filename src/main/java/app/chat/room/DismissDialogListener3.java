/*
 * Stateless dialog button handler that dismisses its dialog; the single INSTANCE can be shared by
 * any number of dialogs.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class DismissDialogListener3 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener3 INSTANCE = new DismissDialogListener3();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultIndex = SelfieItemFragment.DEFAULT_INDEX;
        dialogInterface.dismiss();
    }
}
