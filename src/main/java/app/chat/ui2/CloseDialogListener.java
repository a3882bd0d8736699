/*
 * Shared dialog button handler that only dismisses the dialog it is attached to; its single
 * stateless INSTANCE can serve any number of dialogs.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public static final CloseDialogListener INSTANCE = new CloseDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultValue = ChallengeDialogFragment.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
