/*
 * Callback interface that adds call-session events for connect, hang-up, rejection and failure to
 * those of CallState.
 */
package app.call.webrtc;

import app.call.webrtc.events.CallState;

public interface RtcSessionListener extends CallState {

    void onCallConnected(CallSession session);

    void onCallHangUp(CallSession session);

    void onCallRejected(CallSession session);

    void onCallFailed(CallSession session);

}
