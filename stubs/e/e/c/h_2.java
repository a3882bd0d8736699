/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * The zone an endpoint belongs to.
 */
package e.e.c;

public enum h_2 {
    AUTOMATIC
}
