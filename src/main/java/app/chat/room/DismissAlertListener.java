/*
 * Shared, stateless dialog button handler that only dismisses the dialog it is attached to, so the
 * single INSTANCE serves every dialog.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class DismissAlertListener implements DialogInterface.OnClickListener {
    public static final DismissAlertListener INSTANCE = new DismissAlertListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultIndex = SelfieItemFragment.DEFAULT_INDEX;
        dialogInterface.dismiss();
    }
}
