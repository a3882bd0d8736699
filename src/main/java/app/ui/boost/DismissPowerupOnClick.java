/*
 * A stateless button listener; PowerupPurchaseClick uses its shared INSTANCE so that the OK button
 * closes the low-karma power-up alert.
 */
package app.ui.boost;

import android.content.DialogInterface;

public final class DismissPowerupOnClick implements DialogInterface.OnClickListener {
    public static final DismissPowerupOnClick INSTANCE = new DismissPowerupOnClick();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = PowerUpFragment.TAG;
        dialogInterface.dismiss();
    }
}
