/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * The platform suffix added to the SDK's platform name: empty, as no flavour sets one.
 */
package e.d.b.e;

import android.content.Context;

public class a {
    public static String q(Context context) {
        return "";
    }
}
