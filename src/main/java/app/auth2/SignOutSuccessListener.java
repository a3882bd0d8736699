package app.auth2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.StartActivity;

import java.util.Objects;

public final class SignOutSuccessListener implements e.d.b.d.o.c_2 {
        public final SignInHelper manager;

        @Override
        public final void a(e.d.b.d.o.g_2 task) {
            SignInHelper helper = this.manager;
            Objects.requireNonNull(helper);
            Log.d(SignInHelper.TAG, "Signed out");
            Listener callback = helper.signOutCallback;
            if (callback != null) {
                 // Throws ClassCastException if the callback is not a CredentialsManager.
                 CredentialsManager credentialsManager = (CredentialsManager) callback;
                 credentialsManager.logout();
                 Toast.makeText(credentialsManager.context, R.string.sign_out_success_toast, Toast.LENGTH_LONG).show();
                 Intent intent = new Intent(credentialsManager.context, StartActivity.class);
                 // CLEAR_TASK together with NEW_TASK drops the existing back stack. NEW_TASK also
                 // lets a non-activity context start it.
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                 credentialsManager.context.startActivity(intent);
            }
        }

        public SignOutSuccessListener(SignInHelper manager) {
            this.manager = manager;
        }
    }
