/*
 * A stateless dialog button listener that just dismisses its dialog; its shared INSTANCE is the OK
 * button of ChatTimePurchaseClick's low-karma alert.
 */
package app.ui.boost;

import android.content.DialogInterface;

public final class DismissAlertOnClick implements DialogInterface.OnClickListener {
    public static final DismissAlertOnClick INSTANCE = new DismissAlertOnClick();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = BoostFragment.TAG;
        dialogInterface.dismiss();
    }
}
