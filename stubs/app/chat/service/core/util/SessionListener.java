/*
 * Stand-in for the video-chat SDK's session listener (the SDK is not served by any registry here);
 * the Application registers it with the push manager.
 */
package app.chat.service.core.util;

public class SessionListener {
}
