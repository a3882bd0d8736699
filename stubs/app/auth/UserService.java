/*
 * Stand-in for the video-chat SDK's users service (the SDK is not served by any registry here).
 * The app names only the callback type of its sign-out.
 */
package app.auth;

import com.app.core.EntityCallback;

public class UserService {
    /** Told when the sign-out is done; it has no result. */
    public interface SignOutCallback extends EntityCallback<Void> {
    }
}
