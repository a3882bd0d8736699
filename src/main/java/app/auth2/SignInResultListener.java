/*
 * Passes a finished Google sign-in task to handleSignInResult through the helper's sign-in
 * callback. init uses it when the silent sign-in has not finished yet, and nothing happens if no
 * callback is set.
 */
package app.auth2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SignInResultListener implements OnCompleteListener<GoogleSignInAccount> {
    public final SignInHelper helper;

    public SignInResultListener(SignInHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> completedTask) {
        SignInListener callback = helper.signInCallback;
        if (callback != null) {
            ((CredentialsManager) callback).handleSignInResult(completedTask);
        }
    }
}
