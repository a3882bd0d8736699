/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * The preferences that hold the custom endpoints.
 */
package e.e.c;

import android.content.SharedPreferences;

public class d_2 {
    public final SharedPreferences a;

    public d_2(SharedPreferences preferences) {
        a = preferences;
    }
}
