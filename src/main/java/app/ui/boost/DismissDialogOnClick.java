/*
 * A stateless dialog button listener whose shared INSTANCE dismisses the dialog it is attached to,
 * whichever button was pressed.
 */
package app.ui.boost;

import android.content.DialogInterface;

public final class DismissDialogOnClick implements DialogInterface.OnClickListener {
    public static final DismissDialogOnClick INSTANCE = new DismissDialogOnClick();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = BoostFragment.TAG;
        dialogInterface.dismiss();
    }
}
