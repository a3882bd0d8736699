/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the app's
 * package name: the names of the XML elements of a call signal.
 */
package app.call.webrtc;

public enum ElementName {
    USER_INFO("userInfo"),
    OPPONENTS("opponents");

    private final String value;

    ElementName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
