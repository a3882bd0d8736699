package app.auth2;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;

/**
 * Launches the sign-in intent and turns its activity result into a task for the listener. While no
 * listener is set, the task is kept in pendingTask.
 */
public class SignInFragment extends Fragment {

    /**
     * Request code that r0 matches to pick out this fragment's sign-in result.
     */
    private static final int REQ_GOOGLE_SIGN_IN = 1001;

    public GoogleSignInClient signInClient;
    public SignInListener listener;

    public Task<GoogleSignInAccount> pendingTask;
    public boolean resumed;
    /**
     * Set when sign-in was requested while not resumed, so onResume starts it later. startSignIn clears
     * it.
     */
    public boolean signInPending;

    // creation hook: keeps this fragment across recreation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    // resume hook: runs a sign-in that was requested while not resumed
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (signInPending) {
            startSignIn();
        }
    }

    // pause hook
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    // activity result hook
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_GOOGLE_SIGN_IN) {
            // A missing result intent, a failed status or a missing account gives a failed task
            // built from the status. Only both present give a successful task.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            // Without a listener the task is stored, not dropped.
            if (listener != null) {
                ((CredentialsManager) listener).handleSignInResult(task);
            } else {
                pendingTask = task;
            }
        }
    }

    public final void startSignIn() {
        // Cleared first so a later resume does not start sign-in a second time.
        signInPending = false;
        GoogleSignInClient signInClient = this.signInClient;
        // Without a client, the listener gets a null task and any stored task is discarded. With
        // no listener, nothing happens.
        if (signInClient == null) {
            if (listener != null) {
                pendingTask = null;
                ((CredentialsManager) listener).handleSignInResult(null);
            }
            return;
        }

        // The client's sign-in intent; the library picks the variant that fits the device.
        Intent intent = signInClient.getSignInIntent();

        // The result comes back through r0 under REQ_GOOGLE_SIGN_IN.
        startActivityForResult(intent, REQ_GOOGLE_SIGN_IN);
    }
}
