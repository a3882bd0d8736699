/*
 * Deferred task that hands a batch of ICE candidates to the session's peer connection in list
 * order.
 */
package app.call.webrtc;

import java.util.List;

import org.webrtc.IceCandidate;

public class CandidateAdder implements Runnable {
    public final CallSession session;
    public final List candidates;

    public CandidateAdder(CallSession session, List candidates) {
        this.session = session;
        this.candidates = candidates;
    }

    @Override
    public void run() {
        // If the session is no longer active when this runs, the whole batch is dropped.
        if (CallSession.isActive(session)) {
            for (IceCandidate candidate : (List<IceCandidate>) candidates) {
                session.peerConnection.addIceCandidate(candidate);
            }
        }
    }
}
