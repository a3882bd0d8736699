package app.call.webrtc;

/**
 * These are non-final statics. A change affects the next dialing tick of every session.
 */
public final class CallTimings {

    /**
     * Added to a session's elapsed dialing time on each dialing attempt
     */
    public static long pollIntervalSec = 5;

    /**
     * Elapsed dialing time at which an unanswered call times out
     */
    public static long answerTimeoutSec = 60;


    public static boolean enabled = true;
}
