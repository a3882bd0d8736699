/*
 * When a dialog is dismissed, finishes the activity hosting the selfie fragment, if it still has
 * one.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final SelfieItemFragment fragment;
    public FinishOnDismissListener(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // requireActivity() throws once the fragment is detached; the catch turns that into a
        // no-op.
        try {
            fragment.requireActivity().finish();
        } catch (Throwable e) {
            // fragment may no longer be attached to an activity
        }
    }
}
