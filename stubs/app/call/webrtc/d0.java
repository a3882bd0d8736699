/*
 * Stand-in for the video-chat SDK's call client (the SDK is not served by any registry here), under the short name the app uses for it.
 * k() gives the client of this process. It keeps the signed-in user's call sessions by id (o), the
 * listeners told about every session (m), the main-thread handler all events are delivered on (d)
 * and the chat connection the call signals go over (p). A session placed here reaches the
 * opponent's client through the in-memory server (videochat.VideoChatServer); a call to this
 * user, once the client is prepared to process calls, becomes a new session that the listeners
 * are given. No media.
 */
package app.call.webrtc;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.call.webrtc.events.SessionEventListener;
import app.call.webrtc.logging.Logger2;
import app.connection.ChatService;
import videochat.VideoChatServer;

public class d0 extends BaseCaptureController implements ChatService.SignalListener {
    public static final Logger2 l = Logger2.create("RTCClient");

    private static d0 instance;

    /** The sessions by id. */
    public final Map<String, h0> o = new ConcurrentHashMap<>();
    /** Told about every session, on the main thread. */
    public final List<SessionEventListener> m = new CopyOnWriteArrayList<>();
    public final Handler d = mainHandler;
    public final ChatService p;

    private volatile boolean processCalls;

    public static synchronized d0 k(Context context) {
        if (instance == null) {
            instance = new d0(context, ChatService.getInstance());
        }
        return instance;
    }

    public d0(Context context, ChatService chat) {
        super(context);
        p = chat;
        chat.addSignalListener(this);
    }

    public void addSessionCallbacksListener(SessionEventListener listener) {
        if (!m.contains(listener)) {
            m.add(listener);
        }
    }

    public void removeSessionsCallbacksListener(SessionEventListener listener) {
        m.remove(listener);
    }

    /** From now on calls to this user become sessions; until then they are ignored. */
    public void prepareToProcessCalls() {
        processCalls = true;
    }

    @Override
    public void onSignal(final VideoChatServer.Signal signal) {
        d.post(new Runnable() {
            @Override
            public void run() {
                handleSignal(signal);
            }
        });
    }

    void handleSignal(VideoChatServer.Signal signal) {
        if (signal.type == VideoChatServer.Signal.Type.CALL) {
            if (!processCalls || o.containsKey(signal.sessionId)) {
                l.d("", "call " + signal.sessionId + " from " + signal.from + " not taken");
                return;
            }
            n0 description = new n0(signal.sessionId, signal.callerId, signal.opponents,
                    o0.valueOf(signal.conferenceType));
            h0 session = new h0(this, description, m, d, p);
            o.put(description.o, session);
            l.d("", "new incoming session " + description.o + " from " + signal.from);
            for (SessionEventListener listener : m) {
                listener.onReceiveNewSession(session);
            }
        } else {
            h0 session = o.get(signal.sessionId);
            if (session != null) {
                session.onSignal(signal);
            }
        }
    }
}
