/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the app's
 * package name: a listener of one call session, told that a user of the call accepted it, with
 * the user info the user sent.
 */
package app.call.webrtc.events;

import java.util.Map;

import app.call.webrtc.EventSource;

public interface EventListener {
    void onEvent(EventSource session, Integer userId, Map<String, String> userInfo);
}
