/*
 * Shared positive-button handler used when AvatarInfoDialogFragment has no action text; it only
 * dismisses the dialog, through the single INSTANCE.
 */
package dialog;

import android.content.DialogInterface;

public final class OkClickListener implements DialogInterface.OnClickListener {

    public static final OkClickListener INSTANCE = new OkClickListener();

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int n2 = AvatarInfoDialogFragment.DEFAULT_FLAG;
        dialogInterface.dismiss();
    }

}
