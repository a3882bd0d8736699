/*
 * Stand-in for the video-chat SDK's session manager (the SDK is not served by any registry here):
 * it holds the user of the active video-chat session, if any.
 */
package app.auth;

import com.quickblox.core.model.QBEntity;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private QBEntity activeUser;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in video-chat user, or null when there is no session. */
    public QBEntity getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(QBEntity user) {
        this.activeUser = user;
    }
}
