/*
 * Stateless shared listener: any click, whatever the button, only dismisses the dialog that fired
 * it.
 */
package app.util3;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnClickListener {
    public static final CancelDismissListener INSTANCE = new CancelDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
