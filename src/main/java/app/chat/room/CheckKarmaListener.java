/*
 * On a dialog click, requests the selfie-upload check for the stored credentials, shows a loading
 * dialog on the selfie fragment, and queues the call with a SelfieApiCallback that receives both
 * the fragment and that loading dialog.
 */
package app.chat.room;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.backend.response.ACResponse;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.chat.ui2.LoadingDialogFragment;
import app.util.AppUtils;

import retrofit2.Call;

public final class CheckKarmaListener implements DialogInterface.OnClickListener {
    public final SelfieActionsFragment fragment;
    public CheckKarmaListener(SelfieActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelfieActionsFragment fragment = this.fragment;
        Credentials api = CredentialsManager.getInstance().getCredentials();
        Call<ACResponse<Void>> status =
                AppUtils.getApiService().checkSelfieUpload(api.userId, api.password);

        // launch dialog
        String loadingMessage = "Checking Karma...";
        LoadingDialogFragment loading =
                LoadingDialogFragment.withMessage(loadingMessage);
        // Shown under tag "loading" before the call is queued, so the dialog already exists when
        // the callback receives it.
        loading.show(fragment.getParentFragmentManager(), "loading");

        // enqueue http call with api call back
        status.enqueue(new SelfieApiCallback(fragment, loading));
    }
}
