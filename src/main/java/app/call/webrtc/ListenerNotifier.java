/*
 * Runnable that delivers one event, a session id plus parameter map, to each listener of its
 * owner.
 */
package app.call.webrtc;

import java.util.Map;

import app.call.webrtc.events.EventListener;

public class ListenerNotifier implements Runnable {
  public final EventSource owner;
  public final Integer sessionId;
  public final Map params;

  public ListenerNotifier(EventSource owner, Integer sessionId, Map params) {
    this.owner = owner;
    this.sessionId = sessionId;
    this.params = params;
  }

  @Override
  public void run() {
    // The listener collection is read when run executes, not at construction.
    for (EventListener listener : owner.listeners) {
      listener.onEvent(owner, sessionId, params);
    }
  }
}
