/*
 * Stateless dialog button handler kept as one shared INSTANCE; a click only dismisses the dialog,
 * and it serves as the report prompt's No button.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class DismissDialogListenerThree implements DialogInterface.OnClickListener {
    public static final DismissDialogListenerThree INSTANCE = new DismissDialogListenerThree();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
