/*
 * A stateless dialog button handler that only dismisses the dialog, so one shared INSTANCE serves
 * every dialog that uses it.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class DismissAlertListener implements DialogInterface.OnClickListener {
    public static final DismissAlertListener INSTANCE = new DismissAlertListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
