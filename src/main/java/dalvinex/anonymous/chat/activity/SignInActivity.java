/*
 * Shows the sign-in fragment and closes itself with RESULT_OK once a local "account_updated"
 * broadcast arrives while the credentials manager reports a signed-in user. The receiver is
 * registered in onStart and unregistered in onStop, so broadcasts are handled only while the
 * activity is visible. The fragment is added only on first creation; after recreation the fragment
 * manager restores it, and the signInFragment field stays null.
 */
package dalvinex.anonymous.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dalvinex.anonymous.chat.R;

import app.auth2.CredentialsManager;
import app.chat.ui2.SignInFragment;

/**
 * Activity for signing in to account
 */
public class SignInActivity extends AppCompatActivity {
    public SignInFragment signInFragment;

    public BroadcastReceiver accountUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast received while still signed out is ignored and the screen stays open.
            // StartActivity launches this screen with request code 5 and routes again on any
            // result except cancellation.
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

        if (savedInstanceState == null) {
            signInFragment = new SignInFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, signInFragment, null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("account_updated");
        LocalBroadcastManager.getInstance(this).registerReceiver(accountUpdateReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the receiver is never left registered after
        // the activity stops.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(accountUpdateReceiver);
    }
}
