/*
 * Screen with one sign-in button that drives a headless app.auth2.SignInFragment. On click it
 * finds that fragment under the tag "sign_in_fragment", or adds it. It wires the fragment with the
 * client and callback from the CredentialsManager's SignInHelper and replays any result that
 * arrived before a callback was set. It then either starts sign-in or marks it as pending.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.auth2.CredentialsManager;
import app.auth2.SignInHelper;
import app.auth2.SignInListener;
import dalvinex.anonymous.chat.R;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public class SignInFragment extends Fragment {

    public SignInFragment() {
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View button = view.findViewById(R.id.btn_sign_in);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CredentialsManager manager = CredentialsManager.getInstance();
                FragmentManager fragmentManager = getFragmentManager();
                SignInHelper helper = manager.signInHelper;
                // A missing SignInHelper fails fast here, before any fragment is added.
                Objects.requireNonNull(helper);

                // Reuse the headless sign-in fragment if it is already attached
                app.auth2.SignInFragment signInFragment = (app.auth2.SignInFragment) fragmentManager.findFragmentByTag("sign_in_fragment");
                // commitNow attaches the new fragment synchronously, so its fields can be set on
                // the following lines and later lookups by tag find it.
                if (signInFragment == null) {
                    signInFragment = new app.auth2.SignInFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(signInFragment, "sign_in_fragment");
                    transaction.commitNow();
                }
                // The client and listener are reassigned on every click, so a reused fragment
                // picks up the helper's current ones.
                signInFragment.signInClient = helper.client;
                SignInListener listener = helper.signInCallback;
                signInFragment.listener = listener;
                if (listener != null) {
                    // Deliver a result that arrived before a listener was set
                    Task<GoogleSignInAccount> pendingResult = signInFragment.pendingTask;
                    if (pendingResult != null) {
                        ((CredentialsManager) listener).handleSignInResult(pendingResult);
                        // The pending result is cleared after it is handled, so a later click does
                        // not deliver the same result twice.
                        signInFragment.pendingTask = null;
                    }
                }
                // Sign-in starts right away only when the headless fragment is resumed; otherwise
                // the code only sets signInPending.
                if (signInFragment.resumed) {
                    signInFragment.startSignIn();
                } else {
                    signInFragment.signInPending = true;
                }
            }
        });
    }
}
