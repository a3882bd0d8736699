/*
 * When a sign-out task completes, it logs and runs only CredentialsManager.logout through the
 * helper's sign-out callback. Unlike SignOutSuccessListener, it shows no toast and does not
 * restart StartActivity, and it does not check the task's result.
 */
package app.auth2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class SignOutFallbackListener implements OnCompleteListener<Void> {
        public final SignInHelper manager;

        @Override
        public final void onComplete(Task<Void> task) {
            SignInHelper helper = this.manager;
            Objects.requireNonNull(helper);
            Log.d(SignInHelper.TAG, "Signed out");
            Listener callback =  helper.signOutCallback;
            if (callback != null) ((CredentialsManager) callback).logout();

        }

        public SignOutFallbackListener(SignInHelper manager) {
            this.manager = manager;
        }
    }
