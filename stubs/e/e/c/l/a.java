/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * The SDK's log.
 */
package e.e.c.l;

import android.util.Log;

public class a {
    public static void b(String message) {
        Log.d("VideoChatSdk", message);
    }
}
