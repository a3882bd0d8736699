/*
 * Stand-in for the video-chat SDK's session manager (the SDK is not served by any registry here):
 * it holds the session with the video-chat service - its parameters and token (sessionData), the
 * signed-in user of it, if any, and the store of that user's data. A query that needs a session
 * opens an application session (createSession); signing in makes it the user's (handleEvent);
 * signing out clears it.
 */
package app.auth;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.model.QBEntity;
import com.quickblox.users.model.QBUser;

import videochat.VideoChatServer;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private QBEntity activeUser;

    /** The parameters of the current session, or null when there is none. */
    public n_2 sessionData;

    /** Where the signed-in user's data is kept; made with the first session. */
    public UserStorage userStorage;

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

    /** Whether a session token is held. */
    public boolean hasActiveSession() {
        return sessionData != null && sessionData.b != null;
    }

    /** Opens an application session with the SDK's app credentials (settings q). */
    public void createSession() throws QBResponseException {
        q settings = q.c();
        String token = VideoChatServer.get().createSession(settings.c, settings.d);
        n_2 params = new n_2();
        params.b = token;
        sessionData = params;
        if (userStorage == null && settings.b != null) {
            userStorage = new SecurePreferencesStore(settings.b, Settings.getInstance().encryptionKey != null);
        }
    }

    /** A sign-in made the session the user's. */
    public void handleEvent(LoginEvent event) {
        QBUser user = event.user;
        activeUser = user;
        if (sessionData == null) {
            sessionData = new n_2();
        }
        sessionData.d = user.getId();
        sessionData.e = user.getLogin();
    }

    /** Drops the token and the signed-in user. */
    public void clearActiveSession() {
        activeUser = null;
        if (sessionData != null) {
            sessionData.b = null;
        }
    }
}
