/*
 * Confirm handler for signOut's dialog: it starts the Google sign-out and, once that task
 * completes, hands it to SignOutSuccessListener for the local logout.
 */
package app.auth2;

import android.content.DialogInterface;

public final class SignOutConfirmListener implements DialogInterface.OnClickListener {
    public final SignInHelper owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SignInHelper helper = this.owner;
        helper.client.signOut().addOnCompleteListener(new SignOutSuccessListener(helper));
    }

    public SignOutConfirmListener(SignInHelper owner) {
        this.owner = owner;
    }
}
