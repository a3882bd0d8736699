/*
 * When the dialog it is attached to is dismissed, also dismisses the ChallengeDialogFragment's own
 * dialog; getDialog() must not be null at that point.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class ChallengeDismissListener implements DialogInterface.OnDismissListener {
    public final ChallengeDialogFragment dialog;

    public ChallengeDismissListener(ChallengeDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.getDialog().dismiss();
    }
}
