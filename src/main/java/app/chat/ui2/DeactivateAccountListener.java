/*
 * Confirmation handler for account deactivation. It sends the stored user id and password to the
 * deactivate endpoint and shows a non-cancelable loading dialog. The outcome is left to
 * DeactivateCallback, which receives both the fragment and that loading dialog.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.R;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.network.RetryCall;
import app.util.AppUtils;

public final class DeactivateAccountListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;

    public DeactivateAccountListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProfileFragment fragment = this.fragment;
        CredentialsManager manager = CredentialsManager.getInstance();
        Credentials credentials = manager.getCredentials();

        RetryCall call =
                new RetryCall<>(AppUtils.getApiService().deactivateAccount(credentials.userId, credentials.password));

        LoadingDialogFragment dialogFragment =
                LoadingDialogFragment.withMessage(fragment.getString(R.string.deactivating_account));
        // The loading dialog goes on the child fragment manager before the call is enqueued, so it
        // is already showing when the callback runs; the confirmation dialog is closed last.
        dialogFragment.show(fragment.getChildFragmentManager(), "loading");
        call.enqueue(new DeactivateCallback(fragment, dialogFragment));
        dialog.dismiss();
    }
}
