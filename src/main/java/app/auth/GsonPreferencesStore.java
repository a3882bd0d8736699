package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import e.d.e.k_2;
import e.d.e.l_2;

public class GsonPreferencesStore implements SessionStorage {
    public final SharedPreferences prefs;
    public k_2 gson;

    public GsonPreferencesStore(Context context) {
        // File name is package name plus this class name, kept apart from SecurePreferencesStore's
        // file.
        prefs = context.getSharedPreferences(
                context.getPackageName() + "." + GsonPreferencesStore.class.getName(), Context.MODE_PRIVATE);

        l_2 builder = new l_2();
        // Date pattern with time zone, set before the builder creates gson.
        builder.g = "yyyy-MM-dd HH:mm:ss z";

        this.gson = builder.a();
    }
}
