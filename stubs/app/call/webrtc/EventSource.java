/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the app's
 * package name: the base of a call session - the listeners of the session, and the other user of
 * a one-to-one call.
 */
package app.call.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.call.webrtc.events.EventListener;

public abstract class EventSource {
    /** Told when a user of the call accepts it (through a ListenerNotifier). */
    public final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    /** The other user: the callee for the caller, the caller for a callee. */
    public abstract int getRemoteUserId();
}
