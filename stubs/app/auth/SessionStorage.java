/*
 * Stand-in for the video-chat SDK's store of session data (the SDK is not served by any registry
 * here): the type the app's preference stores are kept under.
 */
package app.auth;

public interface SessionStorage {
}
