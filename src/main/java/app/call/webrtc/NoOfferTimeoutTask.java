/*
 * Timeout task for a session that got no offer: it stops the answer timer, lets the current state
 * handle a hang-up if that state is a session listener, then marks the call as timed out waiting
 * for an answer.
 */
package app.call.webrtc;

import app.call.webrtc.events.CallState;

public class NoOfferTimeoutTask implements Runnable {
    public final CallSession.SessionRef sessionRef;

    public NoOfferTimeoutTask(CallSession.SessionRef sessionRef) {
        this.sessionRef = sessionRef;
    }

    @Override
    public void run() {
        CallSession session = sessionRef.session;
        CallSession.LOG.d(session.tag, "noOffer for opponent " + session.opponentId);
        session.answerTimer.cancel();

        CallState state = session.state;
        if (state instanceof RtcSessionListener) {
            ((RtcSessionListener) state).onCallHangUp(session);
        }
        session.setCallStatus(RtcCallStatus.QB_RTC_ANSWER_TIMEOUT);
    }
}
