/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the app's
 * package name: it holds the SDK's session - the session manager, there once the SDK is loaded.
 */
package app.util;

import app.auth.SessionManager;

public class ChatSessionHolder {
    private static final ChatSessionHolder INSTANCE = new ChatSessionHolder();

    public static ChatSessionHolder getInstance() {
        return INSTANCE;
    }

    public SessionManager getSession() {
        return SessionManager.getInstance();
    }
}
