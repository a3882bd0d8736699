/*
 * Persists one shared, statically held account value as JSON in shared preferences and announces
 * each save inside the app. The constructor fixes where the value lives: the preferences file is
 * always "state", and the per-store name only shapes the key. save() writes whatever cachedValue
 * currently holds. If an observer is attached, it then sends a local "account_updated" broadcast
 * carrying that value.
 */
package app.auth2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import dalvinex.anonymous.chat.account.AccountInfo;

public class AccountStore<T> {

    /**
     * Static, so every AccountStore instance reads and writes the same value.
     */
    public static Object cachedValue;
    public static final Object LOCK = new Object();
    public static final Gson gson = new Gson();

    public final SharedPreferences prefs;
    public final String key;
    public final Class<T> type;
    public AccountObserver<T> observer;

    public AccountStore(Context context, String prefsName, Class<T> type) {
        prefs = context.getSharedPreferences("state", 0);
        // For example, prefsName "account" gives the key "json_account".
        key = "json_" + prefsName;
        this.type = type;
    }

    public final void save() {
        String value = null;
        // A null cached value is written as a null string rather than the JSON text "null".
        if (cachedValue != null) {
            value = gson.toJson(cachedValue);
        }
        prefs.edit().putString(key, value)
                .apply();
        // The observer must be a CredentialsManager and the cached value an AccountInfo, or these
        // casts throw. The broadcast goes out after apply() has only queued the write.
        if (observer != null) {
            CredentialsManager controller = (CredentialsManager) observer;
            AccountInfo info = (AccountInfo) cachedValue;
            Intent intent = new Intent("account_updated");
            intent.putExtra("accountInfo", info);
            LocalBroadcastManager.getInstance(controller.context).sendBroadcast(intent);
        }
    }
}
