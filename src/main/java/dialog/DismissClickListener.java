/*
 * Shared negative-button handler for AvatarInfoDialogFragment that closes the dialog on click;
 * INSTANCE is the single copy handed to the builder.
 */
package dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        int n2 = AvatarInfoDialogFragment.DEFAULT_FLAG;
        dialogInterface.dismiss();
    }

}
