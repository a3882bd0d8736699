/*
 * Stand-in for the video-chat sample's permissions checker (a sample app's class), under the short name the app uses for it.
 * a() tells whether any of the permissions is not granted yet.
 */
package app.voip.ui;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class f_2 {
    private final Context context;

    public f_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean a(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
