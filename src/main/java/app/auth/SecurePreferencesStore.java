/*
 * Opens the user preferences file. It is encrypted with the configured key when isSecure is true
 * and plain private SharedPreferences otherwise. Any exception while building the encrypted store
 * falls back to the plain file, and a default Gson is kept alongside.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.core.helper.Logger;
import com.app.users.security.SecurePreferences;

import com.google.gson.Gson;

public class SecurePreferencesStore implements UserStorage {
    public SharedPreferences prefs;
    public Gson gson;

    public SecurePreferencesStore(Context context, boolean isSecure) {
        try {
            if (isSecure) {
                Logger.debug("creating app secured preferences");
                // Both branches and the fallback use the same file name, so secured and unsecured
                // modes point at one preferences file.
                prefs = new SecurePreferences(context, Settings.getInstance().encryptionKey,
                        context.getPackageName() + "." + SecurePreferencesStore.class.getName());
            } else {
                Logger.debug("creating app unsecured preferences");
                prefs = context.getSharedPreferences(
                        context.getPackageName() + "." + SecurePreferencesStore.class.getName(), Context.MODE_PRIVATE);
            }
        } catch (Exception e2) {
            // Fall back to unsecured preferences
            prefs = context.getSharedPreferences(
                    context.getPackageName() + "." + SecurePreferencesStore.class.getName(), Context.MODE_PRIVATE);
            // The failure is only logged, so callers cannot tell that the store fell back to
            // unencrypted storage.
            Logger.debug("Couldn't create secure preferences :" + e2.getMessage());
        }

        gson = new Gson();
    }
}
