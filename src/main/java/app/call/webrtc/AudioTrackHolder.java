/*
 * Wraps a single mutable AudioTrack reference for passing around.
 */
package app.call.webrtc;

import org.webrtc.AudioTrack;

public class AudioTrackHolder {
  public AudioTrack track;

    public AudioTrackHolder(AudioTrack track) {
        this.track = track;
    }
}
