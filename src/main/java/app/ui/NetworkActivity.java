/*
 * Activity base class that watches connectivity while in the foreground and reacts to it on the
 * main thread. The broadcast receiver only schedules a check. The handler later reads the active
 * network, then either dismisses the snackbar and calls onConnected, or shows an indefinite "no
 * internet" snackbar and calls onDisconnected. Subclasses override the two hooks. The receiver is
 * registered in onResume and unregistered in onPause, so those calls must stay paired.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import dalvinex.anonymous.chat.R;

public class NetworkActivity extends AppCompatActivity {

    private static final int MSG_NETWORK_CHANGED = 1;
    public Snackbar snackbar;

    public android.os.Handler handler = new android.os.Handler(
            Looper.getMainLooper(),
            new android.os.Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService("connectivity"))
                            .getActiveNetworkInfo();
                    // A network that is still connecting counts as connected.
                    boolean isConnected = activeNetwork != null
                            && activeNetwork.isConnectedOrConnecting();

                    if (isConnected) {
                        if (snackbar != null) {
                            snackbar.dismiss();
                        }
                        onConnected();
                    } else {
                        // The snackbar is built once and reused; its action button dismisses it
                        // through SnackbarDismissListener.
                        if (snackbar == null) {
                            View view = getWindow().getDecorView().findViewById(android.R.id.content);
                            snackbar = Snackbar.make(view, view.getResources().getText(R.string.no_internet_connection), BaseTransientBottomBar.LENGTH_INDEFINITE);
                            snackbar.setAction(R.string.btn_dismiss, new SnackbarDismissListener(NetworkActivity.this));
                        }
                        snackbar.show();
                        onDisconnected();
                    }
                    return true;
                }
            }
    );

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Debounces bursts of broadcasts: changes at 0 s and 10 s leave one check, run at 25
            // s. A check already queued still runs after onPause.
            handler.removeMessages(MSG_NETWORK_CHANGED);
            handler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGED, 15000);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity changes are followed only while the screen is in the foreground.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Empty hooks for subclasses; the handler calls them after each delayed check.
     */
    public void onConnected() {
    }

    public void onDisconnected() {
    }
}
