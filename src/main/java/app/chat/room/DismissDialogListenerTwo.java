/*
 * One shared, stateless INSTANCE whose click closes the dialog; MessageMenuListener uses it as the
 * rating prompt's No button.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class DismissDialogListenerTwo implements DialogInterface.OnClickListener {
    public static final DismissDialogListenerTwo INSTANCE = new DismissDialogListenerTwo();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
