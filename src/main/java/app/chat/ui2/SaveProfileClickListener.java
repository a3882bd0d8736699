/*
 * Saves the profile being edited. It checks the location, then sends the state, avatar, avatar id
 * and country along with the stored credentials to the profile update endpoint. It also shows a
 * loading dialog, which ProfileUpdateCallback receives together with the fragment.
 */
package app.chat.ui2;

import android.text.TextUtils;
import android.view.View;

import dalvinex.anonymous.chat.R;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.network.RetryCall;
import app.util.AppUtils;

public final class SaveProfileClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public SaveProfileClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ProfileFragment fragment = this.fragment;

        // A state applies only to users whose country is "US". Other countries have it cleared
        // before saving, while a US user with an empty state gets a validation alert and nothing
        // is sent.
        if (!"US".equals(fragment.user.getCountry()))
            fragment.user.setState(null);
        else if (TextUtils.isEmpty(fragment.user.getState())) {
            AppUtils.showAlertDialog(fragment.getContext(),
                    null, fragment.getString(R.string.location_validation_message),
                    null, null);
            return;
        }

        CredentialsManager manager = CredentialsManager.getInstance();
        Credentials credentials = manager.getCredentials();

        RetryCall call = new RetryCall<>(AppUtils.getApiService().updateProfile(credentials.userId, credentials.password,
                fragment.user.getState(), fragment.user.getAvatar(), fragment.user.getAvatarId(), fragment.user.getCountry()));

        LoadingDialogFragment dialogFragment
                = LoadingDialogFragment.withMessage(fragment.getString(R.string.saving_changes));
        // The loading dialog goes on the parent fragment manager and is shown before the call is
        // enqueued, so the callback can dismiss it.
        dialogFragment.show(fragment.getParentFragmentManager(), "loading");
        call.enqueue(new ProfileUpdateCallback(fragment, dialogFragment));
    }
}
