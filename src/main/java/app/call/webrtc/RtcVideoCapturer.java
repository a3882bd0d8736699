/*
 * Marker subtype of WebRTC's VideoCapturer that adds no methods of its own.
 */
package app.call.webrtc;

import org.webrtc.VideoCapturer;

public interface RtcVideoCapturer extends VideoCapturer {
}
