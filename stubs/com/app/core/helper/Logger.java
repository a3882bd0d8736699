/*
 * Stand-in for the video-chat SDK's log (the SDK is not served by any registry here), under the
 * package name the app uses for it.
 */
package com.app.core.helper;

import android.util.Log;

public class Logger {
    public static final String TAG = "VideoChatSdk";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
