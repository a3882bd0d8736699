/*
 * Stand-in for the video-chat sample's opponent of a call (a sample app's class under the app's
 * package name): the user shown in one place of the call screen.
 */
package app.call.webrtc.model;

public class CallItem {
    public final Integer userId;
    public final String name;

    public CallItem(Integer userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
