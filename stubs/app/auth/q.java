/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * The SDK's settings: app credentials, the endpoints restored from preferences and the push
 * settings that the Application sets at start. d() stores the push settings in their preferences.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

import e.e.a.b.c_2;
import e.e.c.d_2;
import e.e.c.h_2;
import e.e.c.j_2;

public class q {
    private static final q INSTANCE = new q();

    public Context b;
    public String c;
    public String d;
    public String e_4;
    public j_2 f;
    public Boolean g;
    public final Map<h_2, String> j = new EnumMap<>(h_2.class);
    public final Map<h_2, String> k = new EnumMap<>(h_2.class);
    public String n;
    public a o;
    public String p;
    public Object q;

    public static q c() {
        return INSTANCE;
    }

    /** Saves the push subscription strategy and the notification switch. */
    public void d() {
        if (!(q instanceof c_2)) {
            return;
        }
        SharedPreferences.Editor editor = ((c_2) q).a.edit();
        if (f != null) {
            editor.putString("subscription_enabling", f.name());
        }
        if (g != null) {
            editor.putBoolean("show_notification_enabling", g);
        }
        editor.apply();
    }

    /** The custom endpoints and when they were last updated. */
    public static class a {
        public Date b;
        public Object c;

        public a(Context context, String name) {
            c = new d_2(context.getSharedPreferences(name + ".endpoints", Context.MODE_PRIVATE));
        }
    }
}
