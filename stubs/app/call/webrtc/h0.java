/*
 * Stand-in for the video-chat SDK's call session (the SDK is not served by any registry here), under the short name the app uses for it.
 * One one-to-one call (its description t) as one of its users sees it. The caller starts it
 * (startCall), the callee accepts or rejects it, either one hangs up; each step goes to the other
 * user as a signal over the chat connection, and what the other does comes back to the client's
 * listeners on the main thread. A call nobody answers ends after CallTimings.answerTimeoutSec.
 * Closing tells the listeners, and the client forgets the session. No media.
 */
package app.call.webrtc;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.call.webrtc.events.SessionEventListener;
import app.connection.ChatService;
import videochat.VideoChatServer;

public class h0 extends EventSource {
    public enum State {
        /** An outgoing call not started yet. */
        NEW,
        /** An outgoing call waiting for the answer. */
        PENDING,
        /** An incoming call not answered yet. */
        RECEIVED,
        ACTIVE,
        CLOSED
    }

    public final d0 client;
    public final n0 t;
    public final List<SessionEventListener> callbacks;
    public final Handler handler;
    public final ChatService chat;

    private State state;

    private final Runnable noAnswer = new Runnable() {
        @Override
        public void run() {
            onNoAnswer();
        }
    };

    public h0(d0 client, n0 description, List<SessionEventListener> callbacks, Handler handler, ChatService chat) {
        this.client = client;
        this.t = description;
        this.callbacks = callbacks;
        this.handler = handler;
        this.chat = chat;
        this.state = isCaller() ? State.NEW : State.RECEIVED;
    }

    public String getSessionID() {
        return t.o;
    }

    public Integer getCallerID() {
        return t.callerId;
    }

    public List<Integer> getOpponents() {
        return t.opponents;
    }

    public o0 getConferenceType() {
        return t.conferenceType;
    }

    public State getState() {
        return state;
    }

    /** Whether this user placed the call. */
    public boolean isCaller() {
        Integer self = chat.getUserId();
        return self != null && self.equals(t.callerId);
    }

    @Override
    public int getRemoteUserId() {
        return isCaller() ? t.opponents.get(0) : t.callerId;
    }

    /** Places the call: every opponent gets it. */
    public void startCall(Map<String, String> userInfo) {
        if (state != State.NEW) {
            return;
        }
        state = State.PENDING;
        for (Integer opponent : t.opponents) {
            send(opponent, VideoChatServer.Signal.Type.CALL, userInfo);
        }
        handler.postDelayed(noAnswer, CallTimings.answerTimeoutSec * 1000);
    }

    public void acceptCall(Map<String, String> userInfo) {
        if (state != State.RECEIVED) {
            return;
        }
        state = State.ACTIVE;
        send(t.callerId, VideoChatServer.Signal.Type.ACCEPT, userInfo);
    }

    public void rejectCall(Map<String, String> userInfo) {
        if (state != State.RECEIVED) {
            return;
        }
        send(t.callerId, VideoChatServer.Signal.Type.REJECT, userInfo);
        close();
    }

    public void hangUp(Map<String, String> userInfo) {
        if (state == State.CLOSED) {
            return;
        }
        for (Integer user : others()) {
            send(user, VideoChatServer.Signal.Type.HANG_UP, userInfo);
        }
        close();
    }

    /** What the other user did. */
    void onSignal(VideoChatServer.Signal signal) {
        switch (signal.type) {
            case ACCEPT:
                if (state != State.PENDING) {
                    return;
                }
                state = State.ACTIVE;
                handler.removeCallbacks(noAnswer);
                for (SessionEventListener callback : callbacks) {
                    callback.onCallAcceptByUser(this, signal.from, signal.userInfo);
                }
                handler.post(new ListenerNotifier(this, signal.from, signal.userInfo));
                break;
            case REJECT:
                if (state == State.CLOSED) {
                    return;
                }
                for (SessionEventListener callback : callbacks) {
                    callback.onCallRejectByUser(this, signal.from, signal.userInfo);
                }
                close();
                break;
            case HANG_UP:
                if (state == State.CLOSED) {
                    return;
                }
                for (SessionEventListener callback : callbacks) {
                    callback.onReceiveHangupFromUser(this, signal.from, signal.userInfo);
                }
                close();
                break;
            default:
                break;
        }
    }

    void onNoAnswer() {
        if (state != State.PENDING) {
            return;
        }
        for (Integer opponent : t.opponents) {
            for (SessionEventListener callback : callbacks) {
                callback.onUserNoAnswer(this, opponent);
            }
        }
        hangUp(null);
    }

    void close() {
        if (state == State.CLOSED) {
            return;
        }
        handler.removeCallbacks(noAnswer);
        for (SessionEventListener callback : callbacks) {
            callback.onSessionStartClose(this);
        }
        state = State.CLOSED;
        client.o.remove(t.o);
        for (SessionEventListener callback : callbacks) {
            callback.onSessionClosed(this);
        }
    }

    /** The users of the call but this one. */
    private List<Integer> others() {
        List<Integer> users = new ArrayList<>();
        users.add(t.callerId);
        users.addAll(t.opponents);
        users.remove(chat.getUserId());
        return users;
    }

    private void send(int toUserId, VideoChatServer.Signal.Type type, Map<String, String> userInfo) {
        Integer self = chat.getUserId();
        boolean sent = self != null && chat.send(toUserId, new VideoChatServer.Signal(type, t.o, self, t.callerId,
                t.opponents, t.conferenceType.name(), userInfo));
        d0.l.d(t.o, type + " to " + toUserId + (sent ? "" : ": not delivered"));
    }
}
