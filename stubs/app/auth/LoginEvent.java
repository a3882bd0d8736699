/*
 * Stand-in for the video-chat SDK's sign-in event (the SDK is not served by any registry here): the
 * user a sign-in query signed in, handed to the session manager.
 */
package app.auth;

import com.quickblox.users.model.QBUser;

public class LoginEvent {
    public final QBUser user;

    public LoginEvent(QBUser user) {
        this.user = user;
    }
}
