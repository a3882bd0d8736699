/*
 * Sends a challenge report for the dialog's target using the stored credentials, showing the
 * loading panel in place of the message panel first. The reply goes to ChallengeCallback, which
 * hides the loading panel on success.
 */
package app.chat.ui2;

import android.view.View;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.network.RetryCall;
import app.util.AppUtils;

public final class ResendClickListener implements View.OnClickListener {
    public final ChallengeDialogFragment fragment;

    public ResendClickListener(ChallengeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        View loadingPanel = this.fragment.loadingPanel;
        if (loadingPanel != null) {
            loadingPanel.setVisibility(View.VISIBLE);
        }

        View messagePanel = this.fragment.messagePanel;
        if (messagePanel != null) {
            messagePanel.setVisibility(View.GONE);
        }

        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        // The call is wrapped in RetryCall before being enqueued; credentials must be non-null, or
        // reading userId throws before anything is sent.
        new RetryCall<>(AppUtils.getApiService().reportChallenge(credentials.userId, credentials.password, fragment.target)).enqueue(new ChallengeCallback(fragment));
    }
}
