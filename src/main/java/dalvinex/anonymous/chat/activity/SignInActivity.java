package dalvinex.anonymous.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import d.b.c.i_2;
import d.p.b.b0;

import dalvinex.anonymous.chat.R;

import app.auth2.CredentialsManager;
import app.chat.ui2.SignInFragment;

/**
 * Activity for signing in to account
 */
public class SignInActivity extends i_2 {
    public SignInFragment signInFragment;

    /**
     * Only the current sign-in state is checked, not the broadcast's contents, so any
     * "account_updated" broadcast while signed in closes the screen.
     */
    public BroadcastReceiver accountUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CredentialsManager.getInstance().isSignedIn()) {
                SignInActivity.this.setResult(RESULT_OK);
                SignInActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);

        // The fragment is added only on first creation; after recreation signInFragment is never
        // assigned and stays null.
        if (savedInstanceState == null) {
            signInFragment = new SignInFragment();
            b0 fragmentManager = r0();
            d.p.b.a fragmentTransaction = new d.p.b.a(fragmentManager);
            fragmentTransaction.j(R.id.fragment_container, signInFragment, null);
            fragmentTransaction.f();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts sent while the activity is
        // stopped are missed.
        IntentFilter intentFilter = new IntentFilter("account_updated");
        d.u.a.a.a(this).b(accountUpdateReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        d.u.a.a.a(this).d(accountUpdateReceiver);
    }
}
