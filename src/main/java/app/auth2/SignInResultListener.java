package app.auth2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInResultListener implements e.d.b.d.o.c_2<GoogleSignInAccount> {
    public final SignInHelper helper;

    public SignInResultListener(SignInHelper helper) {
        this.helper = helper;
    }

    /**
     * Forwards the task to handleSignInResult. Nothing happens when no sign-in callback is set,
     * and a callback that is not a CredentialsManager throws.
     */
    @Override
    public void a(e.d.b.d.o.g_2<GoogleSignInAccount> completedTask) {
        SignInListener callback = helper.signInCallback;
        if (callback != null) {
            ((CredentialsManager) callback).handleSignInResult(completedTask);
        }
    }
}
