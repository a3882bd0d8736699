/*
 * A button listener that finishes the PowerUpFragment's host activity. If the fragment is no
 * longer attached, requireActivity throws; the exception is printed and the click otherwise does
 * nothing.
 */
package app.ui.boost;

import android.content.DialogInterface;

public final class FinishPowerupOnClick implements DialogInterface.OnClickListener {
    public final PowerUpFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PowerUpFragment powerUpFragment = this.fragment;
        try {
            powerUpFragment.requireActivity().finish();
        } catch(Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public FinishPowerupOnClick(PowerUpFragment powerUpFragment) {
        this.fragment = powerUpFragment;
    }
}
