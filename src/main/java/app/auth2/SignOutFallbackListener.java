package app.auth2;

import android.util.Log;

import java.util.Objects;

public final class SignOutFallbackListener implements e.d.b.d.o.c_2 {
        public final SignInHelper manager;

        /**
         * Like SignOutSuccessListener, but it only logs out locally: no toast and no return to
         * StartActivity. The task outcome is ignored.
         */
        @Override
        public final void a(e.d.b.d.o.g_2 task) {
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
