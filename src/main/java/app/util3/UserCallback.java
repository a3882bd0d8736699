/*
 * One-method listener that receives the User built by ProfileFetchCallback after a successful
 * fetch.
 */
package app.util3;

import dalvinex.anonymous.chat.db.User;

public interface UserCallback {
    void onUserLoaded(User user);
}
