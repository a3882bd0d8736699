/*
 * Stand-in for the video-chat SDK's network monitor (the SDK is not served by any registry here),
 * under the app's package name. The app names only the type of its listeners.
 */
package app.connection;

public class NetworkMonitor {
    /** Told when the device goes on line or off line. */
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
