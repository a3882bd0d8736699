/*
 * Positive-button handler for AvatarInfoDialogFragment when custom action text is set. It
 * dismisses the dialog first, then runs the fragment's callback if one was assigned, so a null
 * callback just closes it.
 */
package dialog;

import android.content.DialogInterface;

public final class ActionClickListener implements DialogInterface.OnClickListener
{
    public final AvatarInfoDialogFragment dialog;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final AvatarInfoDialogFragment dialog = this.dialog;
        dialogInterface.dismiss();
        final AvatarInfoDialogFragment.ActionCallback callback = dialog.callback;
        if (callback != null) {
            callback.onAction();
        }
    }

    public ActionClickListener(final AvatarInfoDialogFragment dialog) {
        this.dialog = dialog;
    }
}
