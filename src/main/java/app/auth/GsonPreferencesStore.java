/*
 * Keeps a private SharedPreferences file named after the app package and this class, together with
 * a Gson instance that reads and writes dates in the "yyyy-MM-dd HH:mm:ss z" pattern.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonPreferencesStore implements SessionStorage {
    public final SharedPreferences prefs;
    public Gson gson;

    public GsonPreferencesStore(Context context) {
        prefs = context.getSharedPreferences(
                context.getPackageName() + "." + GsonPreferencesStore.class.getName(), Context.MODE_PRIVATE);

        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss z");

        this.gson = builder.create();
    }
}
