/*
 * Dialog button handler that asks the server to remove the selfie shown by a SelfieItemFragment,
 * sending the stored user id and password with the selfie's message id. The call goes through the
 * fragment's runAction, so a loading text and error alerts are shown, and success is handed to
 * DeleteSelfieSuccessCallback.
 */
package app.chat.room;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.R;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.util.AppUtils;

import java.util.Objects;

public final class DeleteSelfieClickListener2 implements DialogInterface.OnClickListener {
    public final SelfieItemFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SelfieItemFragment selfieItemFragment = this.fragment;
        // Throws at once if the listener was built with a null fragment, before any request is
        // made.
        Objects.requireNonNull(selfieItemFragment);
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        selfieItemFragment.runAction(AppUtils.getApiService().removeSelfie(credentials.userId, credentials.password, selfieItemFragment.selfie.messageId), selfieItemFragment.getString(R.string.delete_selfie_loading), new DeleteSelfieSuccessCallback(selfieItemFragment));
    }

    public DeleteSelfieClickListener2(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }
}
