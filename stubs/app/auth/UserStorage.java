/*
 * Stand-in for the video-chat SDK's store of the signed-in user's data (the SDK is not served by
 * any registry here): the type the session manager keeps its store under.
 */
package app.auth;

public interface UserStorage {
}
