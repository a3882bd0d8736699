/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * When the device subscribes to push notifications.
 */
package e.e.c;

public enum j_2 {
    ALWAYS
}
