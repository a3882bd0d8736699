/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * The push settings' preferences.
 */
package e.e.a.b;

import android.content.Context;
import android.content.SharedPreferences;

public class c_2 {
    public final SharedPreferences a;

    public c_2(Context context) {
        a = context.getSharedPreferences("push_settings", Context.MODE_PRIVATE);
    }
}
