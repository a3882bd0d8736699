/*
 * Shows a loading screen and starts the profile fetch once the activity exists.
 * LoadProfileCallback then finishes the activity with the result.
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

public class LoadProfileFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When no user is signed in, no request is sent and the loading screen stays until the
        // activity is closed some other way.
        if (CredentialsManager.getInstance().isSignedIn()) {
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            // enqueue is asynchronous, so this method returns at once and the callback later ends
            // the activity.
            new RetryCall<>(AppUtils.getApiService().getProfile(credentials.userId, credentials.password)).enqueue(new LoadProfileCallback(this));
        }
    }
}
