/*
 * Runs once per dialing poll for the session reached through a SessionRef. It adds pollIntervalSec
 * to the session's elapsed time and either resends the local offer or, once answerTimeoutSec is
 * reached, stops the timer, reports a hang-up and finishes with an answer-timeout status.
 */
package app.call.webrtc;

public class DialTimeoutTask implements Runnable {
    public final CallSession.SessionRef outer;

    public DialTimeoutTask(CallSession.SessionRef outer) {
        this.outer = outer;
    }

    @Override
    public void run() {

        final CallSession session = outer.session;

        CallSession.LOG.log(session.sessionId, "dialing for opponent " + session.opponentId);
        session.elapsedSec += CallTimings.pollIntervalSec;
        if (session.elapsedSec >= CallTimings.answerTimeoutSec) {
            session.timer.cancel();

            if (session.state instanceof RtcSessionListener) {
                ((RtcSessionListener)session.state).onCallHangUp(session);
            }

                session.finishWithStatus(RtcCallStatus.QB_RTC_ANSWER_TIMEOUT);
            return;
        }

                    session.state.sendOffer(session, session.peerConnection.getLocalDescription());

    }
}
