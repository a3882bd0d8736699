/*
 * Confirm handler for reporting a selfie: builds the reportSelfie call for the shown selfie's
 * messageId with the stored credentials and lets the fragment's runAction run it.
 */
package app.chat.room;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.R;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.util.AppUtils;

public final class ReportSelfieListener implements DialogInterface.OnClickListener {
    public final SelfieItemFragment fragment;
    public ReportSelfieListener(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Enviar pedido para reportar
        Credentials api = CredentialsManager.getInstance().getCredentials();
        // runAction takes the call, a loading text and a ReportSuccessCallback to invoke when the
        // action is done.
        fragment.runAction(
                AppUtils.getApiService().reportSelfie(api.userId, api.password, fragment.selfie.messageId),
                fragment.getString(R.string.report_selfie_loading),
                new ReportSuccessCallback(fragment)
        );
    }
}
