/*
 * A dialog button handler that signs the user out through CredentialsManager, passing the host
 * ProfileFragment's context as read at click time. The button that was pressed is never checked.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import app.auth2.CredentialsManager;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final ProfileFragment host;

    public ConfirmDialogListener(ProfileFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CredentialsManager.getInstance().signOut(host.getContext(), true);
    }
}
