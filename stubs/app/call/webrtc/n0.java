/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * What a call session is: its id (o), its caller, its opponents and its kind. A new outgoing
 * session gets a new id; an incoming one keeps the caller's.
 */
package app.call.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class n0 {
    public final String o;
    public final Integer callerId;
    public final List<Integer> opponents;
    public final o0 conferenceType;

    public n0(Integer callerId, List<Integer> opponents, o0 conferenceType) {
        this(UUID.randomUUID().toString(), callerId, opponents, conferenceType);
    }

    public n0(String sessionId, Integer callerId, List<Integer> opponents, o0 conferenceType) {
        this.o = sessionId;
        this.callerId = callerId;
        this.opponents = Collections.unmodifiableList(new ArrayList<>(opponents));
        this.conferenceType = conferenceType;
    }
}
