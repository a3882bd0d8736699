/*
 * Finishes the BoostFragment's host activity whenever the dialog it is attached to is dismissed,
 * whether by a button, a back press or otherwise.
 */
package app.ui.boost;

import android.content.DialogInterface;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final BoostFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.fragment.getActivity().finish();
    }

    public FinishOnDismissListener(BoostFragment boostFragment) {
        this.fragment = boostFragment;
    }
}
