/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the app's
 * package name: a listener of the call client, told about every session - a new incoming one, what
 * the other users do in it, and its closing. The client calls it on the main thread.
 */
package app.call.webrtc.events;

import java.util.Map;

import app.call.webrtc.EventSource;

public interface SessionEventListener {
    void onReceiveNewSession(EventSource session);

    void onUserNoAction(EventSource session, Integer userId);

    void onUserNoAnswer(EventSource session, Integer userId);

    void onCallRejectByUser(EventSource session, Integer userId, Map<String, String> userInfo);

    void onCallAcceptByUser(EventSource session, Integer userId, Map<String, String> userInfo);

    void onReceiveHangupFromUser(EventSource session, Integer userId, Map<String, String> userInfo);

    void onSessionStartClose(EventSource session);

    void onSessionClosed(EventSource session);
}
