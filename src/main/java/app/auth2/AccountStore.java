package app.auth2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import dalvinex.anonymous.chat.account.AccountInfo;

/**
 * Persists the shared static cachedAccount as JSON in the "state" preferences, under a key
 * specific to each store.
 */
public class AccountStore<T> {

    public static Object cachedAccount;
    public static final Object lock = new Object();
    public static final e.d.e.k_2 gson = new e.d.e.k_2();

    public final SharedPreferences prefs;
    public final String prefsKey;
    public final Class<T> type;
    public AccountObserver<T> observer;

    public AccountStore(Context context, String prefsName, Class<T> type) {
        // prefsName only shapes the key, so every store shares one file. For example, "user" gives
        // the key "json_user".
        prefs = context.getSharedPreferences("state", 0);
        prefsKey = "json_" + prefsName;
        this.type = type;
    }

    public final void saveAccount() {
        String value = null;
        // A null account writes null, which removes the key.
        if (cachedAccount != null) {
            value = gson.h(cachedAccount);
        }
        // apply() writes asynchronously, so the broadcast below can go out before the write
        // reaches disk.
        prefs.edit().putString(prefsKey, value)
                .apply();
        if (observer != null) {
            // Assumes the observer is an AccountController and the cached value an AccountInfo.
            // Other types throw ClassCastException.
            AccountController controller = (AccountController) observer;
            AccountInfo info = (AccountInfo) cachedAccount;
            Intent intent = new Intent("account_updated");
            intent.putExtra("accountInfo", info);
            d.u.a.a.a(controller.context).c(intent);
        }
    }
}
