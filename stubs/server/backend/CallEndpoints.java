/*
 * Part of the chat backend stand-in (see ChatBackend): calls. It serves calluser (the caller asks
 * for a call to a user, named by nickname: the callee's devices get a "call_user" push with the
 * caller's profile) and callaccept (the callee, signed in to the video-chat service, accepts the
 * call of the caller it names: the caller's devices get a "call_accept" push with the callee's
 * profile and video-chat id "qbid"). The pushes go out through the push outbox (PushEndpoints).
 * It keeps the calls asked for in memory, newest last.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallEndpoints {
    /** The one instance that the running stand-in uses (set when it registers). */
    public static CallEndpoints instance;

    /** A call asked for: ringing until the callee accepts it. */
    public static class Call {
        public final String callerId;
        public final String calleeId;
        public boolean accepted;
        /** The callee's video-chat id, once accepted. */
        public int qbid;

        Call(String callerId, String calleeId) {
            this.callerId = callerId;
            this.calleeId = calleeId;
        }
    }

    private final ChatBackend backend;
    private final List<Call> calls = new ArrayList<>();

    public CallEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        backend.on("calluser.php", (params, request) -> callUser(params));
        backend.on("callaccept.php", (params, request) -> acceptCall(params));
    }

    /** The call asked for last, or null. */
    public synchronized Call lastCall() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    private synchronized JsonObject callUser(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        ChatBackend.Account callee = SocialEndpoints.instance.byNickname(params.get("target"));
        if (callee == null || callee == caller) {
            return backend.error("UNKNOWN_ID", "There is no user " + params.get("target") + " to call.");
        }
        calls.add(new Call(caller.id, callee.id));
        PushEndpoints.instance.push(callee, push("call_user", caller.profile, null));
        return backend.success(null);
    }

    private synchronized JsonObject acceptCall(Map<String, String> params) {
        ChatBackend.Account callee = backend.caller(params);
        if (callee == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        ChatBackend.Account caller = SocialEndpoints.instance.byNickname(params.get("target"));
        Call call = null;
        for (Call each : calls) {
            if (caller != null && each.callerId.equals(caller.id) && each.calleeId.equals(callee.id) && !each.accepted) {
                call = each;
            }
        }
        int qbid;
        try {
            qbid = Integer.parseInt(params.get("qbid"));
        } catch (NumberFormatException e) {
            qbid = 0;
        }
        if (call == null) {
            return backend.error("UNKNOWN_ID", "There is no call from " + params.get("target") + " to accept.");
        }
        if (qbid <= 0) {
            return backend.error("UNKNOWN_ID", "The call can't be accepted without a video-chat id.");
        }
        call.accepted = true;
        call.qbid = qbid;
        PushEndpoints.instance.push(caller, push("call_accept", callee.profile, qbid));
        return backend.success(null);
    }

    /** A push of {@code type} whose data names the other user ("target", a profile) and the qbid. */
    private static Map<String, String> push(String type, JsonObject target, Integer qbid) {
        JsonObject data = new JsonObject();
        data.addProperty("target", target.toString());
        if (qbid != null) {
            data.addProperty("qbid", qbid);
        }
        Map<String, String> push = new HashMap<>();
        push.put("type", type);
        push.put("data", data.toString());
        return push;
    }
}
