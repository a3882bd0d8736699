/*
 * Stand-in for the video-chat SDK's peer channel (the SDK is not served by any registry here),
 * under the app's package name: the connection of a call session to one opponent - its WebRTC
 * peer connection, the owner told about it (state), its timers (dialing, waiting for the offer)
 * and its statistics. A channel is active until it has an outcome (setCallStatus); finishing it
 * also stops its timers and closes its peer connection. The stand-in call sessions carry no
 * media, so they open no channel.
 */
package app.call.webrtc;

import org.webrtc.PeerConnection;

import java.util.Timer;

import app.call.webrtc.events.CallState;
import app.call.webrtc.logging.Logger2;
import app.call.webrtc.stats.StatsReportParser;

public class CallSession {
    public static final Logger2 LOG = Logger2.create("PeerChannel");

    public final String sessionId;
    public final Integer opponentId;
    /** The tag of the channel's log lines. */
    public final String tag;
    public CallState state;
    public PeerConnection peerConnection;
    /** Dialing: resends the offer until the opponent answers or the time is up. */
    public Timer timer;
    /** Waiting for the opponent's offer. */
    public Timer answerTimer;
    /** Seconds spent dialing so far. */
    public long elapsedSec;
    public StatsReportParser statsParser = new StatsReportParser();
    private RtcCallStatus callStatus;

    /** How a timer task of the channel reaches it. */
    public static class SessionRef {
        public final CallSession session;

        public SessionRef(CallSession session) {
            this.session = session;
        }
    }

    public CallSession(String sessionId, Integer opponentId, CallState state) {
        this.sessionId = sessionId;
        this.opponentId = opponentId;
        this.state = state;
        this.tag = "PeerChannel-" + opponentId;
    }

    /** Whether the channel is there and has no outcome yet. */
    public static boolean isActive(CallSession session) {
        return session != null && session.callStatus == null;
    }

    public RtcCallStatus getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(RtcCallStatus status) {
        LOG.d(tag, "call status " + status);
        callStatus = status;
    }

    /** Sets the outcome, stops the timers and closes the peer connection. */
    public void finishWithStatus(RtcCallStatus status) {
        setCallStatus(status);
        if (timer != null) {
            timer.cancel();
        }
        if (answerTimer != null) {
            answerTimer.cancel();
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
    }
}
