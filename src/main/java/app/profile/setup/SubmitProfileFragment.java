/*
 * Shows a loading screen and sends the profile from the arguments, with the stored credentials and
 * referrer code, to the create-profile endpoint. The fragment retains its instance, so a recreated
 * activity gets this same fragment back and the request is not sent twice. SubmitProfileCallback
 * finishes the activity with the outcome.
 */
package app.profile.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.network.RetryCall;
import app.util.AppUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.utils.AppGlobals;

public class SubmitProfileFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The profile must be supplied in the arguments under "profile", as for the setup steps.
        Profile profile = (Profile) getArguments().getParcelable("profile");
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        String referrerCode = AppGlobals.getStringPref("referrerCode");
        // An empty stored code means there is no referrer
        if ("".equalsIgnoreCase(referrerCode)) {
            referrerCode = null;
        }
        // Sent once: the fragment is then retained, so a recreated activity gets it back with the
        // request under way and SubmitProfileCallback finishes the new activity.
        if (getRetainInstance()) {
            return;
        }
        // Set before enqueueing, so any later onActivityCreated on this instance returns at the
        // check above.
        setRetainInstance(true);
        // referrerCode is null here when no code was stored.
        new RetryCall<>(AppUtils.getApiService().createProfile(credentials.userId, credentials.password, profile.getNickname(), profile.getGender(), profile.getBirthYear(), profile.getState(), profile.getAvatar(), profile.getCountry(), referrerCode)).enqueue(new SubmitProfileCallback(this, profile));
    }
}
