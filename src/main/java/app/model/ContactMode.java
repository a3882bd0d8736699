/*
 * Closed set of contact modes, running from off through chat, voice and video.
 */
package app.model;

public enum ContactMode {
    off, chat, voice, video
}
