/*
 * Holds at most one current call session in a static field and reacts to session events for it. A
 * new session is taken only when none is current. It is then reported either to the registered
 * listener, with the remote user loaded from the local database or fetched by id, or, when there
 * is no listener, through CallActivity.J0. Closing the current session clears the field so that
 * the next one can be accepted; the other callbacks only log.
 */
package app.voip.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.call.webrtc.EventSource;
import app.call.webrtc.events.SessionEventListener;
import app.chat.ui.call.ChatCallListener;
import app.chat.ui.call.UserLoadCallback;
import app.users.request.GetUserRequest;
import app.util.App;
import app.util.db.UsersDbManager;

import com.quickblox.sample.videochat.java.activities.CallActivity;
import com.quickblox.users.model.QBUser;

import java.util.Map;

public class VoipSessionListener implements SessionEventListener {
    public static final String TAG = "voip." + VoipSessionListener.class.getSimpleName();

    public  Context context;
    /**
     * Static, so it is shared by every instance; null means no session is in progress.
     */
    public static  EventSource currentSession;

    public static VoipSessionListener instance;
    /**
     * When set, it must be a ChatCallListener, because onReceiveNewSession casts it to that type.
     */
    public  Listener listener;

    public VoipSessionListener(Context context){
        this.context = context;
    }

    /**
     * Lazily creates the shared instance; the context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static VoipSessionListener getInstance(Context context){
        if (instance == null){
            instance = new VoipSessionListener(context);
        }
        return instance;
    }

    @Override
    public void onCallRejectByUser(EventSource session, Integer userId, Map<String, String> userInfo) {
        Log.d(TAG, "onCallRejectByUser");
    }

    @Override
    public void onCallAcceptByUser(EventSource session, Integer userId, Map<String, String> userInfo) {
        Log.d(TAG, "onCallAcceptByUser");
    }




    @Override
    public void onUserNoAction(EventSource session, Integer userId) {
        Log.d(TAG, "onUserNoAction");
    }

    @Override
    public void onReceiveNewSession(EventSource webrtcsession) {
        Log.d(TAG, "onReceiveNewSession to WebRtcSessionManager: " + webrtcsession);
        if (currentSession == null && webrtcsession != null) {
            setCurrentSession(webrtcsession);

            if (listener!=null) {
                int opponantUserId = webrtcsession.getRemoteUserId();
                ChatCallListener chatCallListener = (ChatCallListener) listener;
                QBUser user = UsersDbManager.getInstance(context).getUser(opponantUserId);
                // A stored user without a login is treated as missing and is fetched again.
                if (user != null && !TextUtils.isEmpty(user.getLogin())) {
                    chatCallListener.onUserLoaded(context, user);
                } else {
                    // the user is not known locally yet, so it is requested by id
                    App.getInstance().getDataManager();
                    UserLoadCallback callback = new UserLoadCallback(chatCallListener, context);
                    QBUser userToLoad = new QBUser();
                    userToLoad.setId(opponantUserId);
                    new GetUserRequest(userToLoad).performAsync(callback);
                }
           } else {
                CallActivity.J0(context, true,0,"");
            }

        }
    }

    @Override
    public void onUserNoAnswer(EventSource webRTCSession, Integer userId) {
        Log.d(TAG, "onUserNoAnswer");
    }

    @Override
    public void onSessionStartClose(EventSource session) {
        Log.d(TAG, "onSessionStartClose");
    }

    @Override
    public void onSessionClosed(EventSource session) {
        Log.d(TAG, "onSessionClosed WebRtcSessionManager");
        // Only the tracked session clears the field; closing any other session leaves it in place.
        // The session argument must be non-null, since equals is called on it.
        if (session.equals(currentSession)) {
            setCurrentSession(null);
        }
    }

    @Override
    public void onReceiveHangupFromUser(EventSource session, Integer userId, Map<String, String> userInfo) {
        Log.d(TAG, "onReceiveHangupFromUser");
    }

    public void setCurrentSession(EventSource rtcSession){
        Log.d(TAG, "setCurrentSession");
        currentSession = rtcSession;
    }

      public interface Listener{

    }
}
