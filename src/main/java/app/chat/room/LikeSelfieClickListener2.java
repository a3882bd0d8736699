/*
 * Dialog button handler that sends a like for the selfie shown by a SelfieItemFragment, using the
 * user id and password from CredentialsManager and the selfie's message id. The call runs through
 * the fragment's runAction, which shows a loading text and hands success to LikeSuccessCallback.
 */
package app.chat.room;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.R;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.util.AppUtils;

import java.util.Objects;

public final class LikeSelfieClickListener2 implements DialogInterface.OnClickListener {
    public final SelfieItemFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SelfieItemFragment selfieItemFragment = this.fragment;
        // Fails fast with a NullPointerException if the listener was constructed with null.
        Objects.requireNonNull(selfieItemFragment);
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        selfieItemFragment.runAction(AppUtils.getApiService().likeSelfie(credentials.userId, credentials.password, selfieItemFragment.selfie.messageId), selfieItemFragment.getString(R.string.like_selfie_loading), new LikeSuccessCallback(selfieItemFragment));
    }

    public LikeSelfieClickListener2(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }
}
