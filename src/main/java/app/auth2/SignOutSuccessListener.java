/*
 * Finishes a Google sign-out. When the task completes, whether it succeeded or failed, the
 * helper's sign-out callback is cast to CredentialsManager and logout clears the local session. A
 * toast then confirms the sign-out and StartActivity is launched. Nothing happens when no callback
 * is set.
 */
package app.auth2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.StartActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class SignOutSuccessListener implements OnCompleteListener<Void> {
        public final SignInHelper manager;

        @Override
        public final void onComplete(Task<Void> task) {
            SignInHelper helper = this.manager;
            Objects.requireNonNull(helper);
            Log.d(SignInHelper.TAG, "Signed out");
            Listener callback = helper.signOutCallback;
            if (callback != null) {
                 CredentialsManager credentialsManager = (CredentialsManager) callback;
                 credentialsManager.logout();
                 Toast.makeText(credentialsManager.context, R.string.sign_out_success_toast, Toast.LENGTH_LONG).show();
                 Intent intent = new Intent(credentialsManager.context, StartActivity.class);
                 // NEW_TASK lets the stored context, which need not be an activity, start it.
                 // CLEAR_TASK removes the old activities, so Back cannot return to signed-in
                 // screens.
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                 credentialsManager.context.startActivity(intent);
            }
        }

        public SignOutSuccessListener(SignInHelper manager) {
            this.manager = manager;
        }
    }
