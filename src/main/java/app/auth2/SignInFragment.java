package app.auth2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import e.d.b.d.c.a.d.c.o_2;

/**
 * Launches the sign-in intent and turns its activity result into a task for the listener. While no
 * listener is set, the task is kept in pendingTask.
 */
public class SignInFragment extends Fragment {

    /**
     * Request code that r0 matches to pick out this fragment's sign-in result.
     */
    private static final int REQ_GOOGLE_SIGN_IN = 1001;

    public e.d.b.d.c.a.d.a signInClient;
    public SignInListener listener;

    public e.d.b.d.o.g_2<GoogleSignInAccount> pendingTask;
    public boolean resumed;
    /**
     * Set when sign-in was requested while not resumed, so S0 starts it later. startSignIn clears
     * it.
     */
    public boolean signInPending;

    // creation hook: keeps this fragment across recreation
    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);
        o1(true);
    }

    // resume hook: runs a sign-in that was requested while not resumed
    @Override
    public void S0() {
        U = true;
        resumed = true;
        if (signInPending) {
            startSignIn();
        }
    }

    // pause hook
    @Override
    public void T0() {
        U = true;
        resumed = false;
    }

    // activity result hook
    @Override
    public void r0(int requestCode, int resultCode, Intent data) {
        super.r0(requestCode, resultCode, data);
        if (requestCode == REQ_GOOGLE_SIGN_IN) {
            e.d.b.d.c.a.d.b_2 result;
            // A missing result intent is reported with Status.q and no account.
            if (data == null) {
                result = new e.d.b.d.c.a.d.b_2(null, Status.q);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount intentAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // With no account in the intent, the intent's own status is kept, or Status.q if
                // it carries none.
                if (intentAccount == null) {
                    result = new e.d.b.d.c.a.d.b_2(null, status == null ? Status.q : status);
                } else {
                    result = new e.d.b.d.c.a.d.b_2(intentAccount, Status.o);
                }
            }
            GoogleSignInAccount account = result.p;

            e.d.b.d.o.g_2<GoogleSignInAccount> task;
            // A failed status or a missing account gives a failed task built from the status. Only
            // both present give a successful task.
            if (!result.o.u() || account == null) {
                Exception error = e.d.b.d.d.a.E(result.o);
                task = e.d.b.d.d.a.C(error);
            } else {
                task = e.d.b.d.d.a.D(account);
            }

            // Without a listener the task is stored, not dropped.
            if (listener != null) {
                ((AccountController) listener).onSignInResult(task);
            } else {
                pendingTask = task;
            }
        }
    }

    public final void startSignIn() {
        // Cleared first so a later resume does not start sign-in a second time.
        signInPending = false;
        e.d.b.d.c.a.d.a signInClient = this.signInClient;
        // Without a client, the listener gets a null task and any stored task is discarded. With
        // no listener, nothing happens.
        if (signInClient == null) {
            if (listener != null) {
                pendingTask = null;
                ((AccountController) listener).onSignInResult(null);
            }
            return;
        }

        Intent intent;
        Context context = signInClient.a_4;
        // f() is the client's sign-in mode, counted from 1
        switch (signInClient.f()) {
            case 0:
                throw null;
            // Mode 4 uses the plain intent. Mode 3 and the remaining modes only change its action.
            case 4:
                intent = o_2.a(context, signInClient.d);
                break;
            case 3:
                o_2.a.a("getFallbackSignInIntent()");
                intent = o_2.a(context, signInClient.d);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                break;
            default:
                o_2.a.a("getNoImplementationSignInIntent()");
                intent = o_2.a(context, signInClient.d);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
                break;
        }

        // The result comes back through r0 under REQ_GOOGLE_SIGN_IN.
        r1(intent, REQ_GOOGLE_SIGN_IN);
    }
}
