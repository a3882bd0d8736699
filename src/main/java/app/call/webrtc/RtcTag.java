/*
 * Empty marker interface that declares no members for implementers.
 */
package app.call.webrtc;

public interface RtcTag {
}
