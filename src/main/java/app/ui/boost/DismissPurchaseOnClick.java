/*
 * A stateless dialog button listener whose single shared INSTANCE closes the dialog it is attached
 * to, ignoring which button was pressed.
 */
package app.ui.boost;

import android.content.DialogInterface;

public final class DismissPurchaseOnClick implements DialogInterface.OnClickListener {
    public static final DismissPurchaseOnClick INSTANCE = new DismissPurchaseOnClick();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = PowerUpFragment.TAG;
        dialogInterface.dismiss();
    }
}
