/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the app's
 * package name. The app names only the type of its listeners, which have nothing to implement.
 */
package app.call.webrtc;

public class ListenerHost {
    public interface Listener {
    }
}
