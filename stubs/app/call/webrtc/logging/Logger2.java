/*
 * Stand-in for the video-chat SDK's log (the SDK is not served by any registry here), under the
 * app's package name: a named logger writing to the Android log, the tag of each line being the
 * logger's name and the caller's tag.
 */
package app.call.webrtc.logging;

import android.util.Log;

public class Logger2 {
    private final String name;

    private Logger2(String name) {
        this.name = name;
    }

    public static Logger2 create(String name) {
        return new Logger2(name);
    }

    public static Logger2 getLogger(String name) {
        return create(name);
    }

    private String tag(String tag) {
        return tag == null || tag.isEmpty() ? name : name + ":" + tag;
    }

    public void log(String tag, String message) {
        Log.i(tag(tag), message);
    }

    public void d(String tag, String message) {
        Log.d(tag(tag), message);
    }

    public void debug(String tag, String message) {
        d(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag(tag), message);
    }
}
