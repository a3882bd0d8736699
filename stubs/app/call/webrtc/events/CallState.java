/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the app's
 * package name: the owner of a peer channel (CallSession), told when the channel has an offer to
 * send and when its statistics are ready.
 */
package app.call.webrtc.events;

import org.webrtc.SessionDescription;

import app.call.webrtc.CallSession;
import app.call.webrtc.stats.StatsReportParser;

public interface CallState {
    void sendOffer(CallSession session, SessionDescription description);

    void onStatsReady(StatsReportParser parser, CallSession session);
}
