/*
 * Implements ListenerHost.Listener with no members of its own.
 */
package app.call.webrtc;

public class EmptyListener implements ListenerHost.Listener {
}
