/*
 * Works like the boost version but for PowerUpFragment: any dismissal of the attached dialog
 * finishes the fragment's host activity.
 */
package app.ui.boost;

import android.content.DialogInterface;

public final class FinishOnPowerupDismiss implements DialogInterface.OnDismissListener {
    public final PowerUpFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.fragment.getActivity().finish();
    }

    public FinishOnPowerupDismiss(PowerUpFragment powerUpFragment) {
        this.fragment = powerUpFragment;
    }
}
