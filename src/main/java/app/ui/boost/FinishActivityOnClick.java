/*
 * A dialog button listener that closes the BoostFragment's host activity. requireActivity throws
 * when the fragment is detached; that failure is caught and printed instead of crashing the click.
 */
package app.ui.boost;

import android.content.DialogInterface;

public final class FinishActivityOnClick implements DialogInterface.OnClickListener {
    public final BoostFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BoostFragment boostFragment = this.fragment;
        try {
            boostFragment.requireActivity().finish();
        } catch(Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public FinishActivityOnClick(BoostFragment boostFragment) {
        this.fragment = boostFragment;
    }
}
