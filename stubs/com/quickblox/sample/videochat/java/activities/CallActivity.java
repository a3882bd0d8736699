/*
 * Stand-in for the video-chat sample's call screen (a sample app's class, never a library, and its
 * video service can't be had here; no media). J0() opens it for the current call session (the one
 * VoipSessionListener holds), outgoing or incoming, with the other user's avatar (or, without one,
 * a circle in the user's colour) and name: the video-chat user stored on this device, else the
 * one the service gives. An outgoing call is placed when the screen opens; an incoming one can be
 * accepted or rejected; either can be hung up. The screen shows how the call stands, a timer that
 * runs while the call is connected, and closes when the session does.
 */
package com.quickblox.sample.videochat.java.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.app.core.EntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import app.users.request.GetUserRequest;
import app.util.db.UsersDbManager;
import app.voip.ui.RandomColorDrawables;
import app.call.webrtc.EventSource;
import app.call.webrtc.d0;
import app.call.webrtc.events.SessionEventListener;
import app.call.webrtc.h0;
import app.voip.ui.VoipSessionListener;

public class CallActivity extends Activity implements SessionEventListener {
    public static final String EXTRA_IS_INCOMING_CALL = "is_incoming_call";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String EXTRA_AVATAR_URL = "avatar_url";

    public h0 session;
    public boolean isIncomingCall;
    public TextView nameView;
    public TextView statusView;
    /** How long the call has been connected (mm:ss), shown once it is. */
    public TextView timerView;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private long connectedAt = -1;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timerView.setText(DateUtils.formatElapsedTime((SystemClock.elapsedRealtime() - connectedAt) / 1000));
            timerHandler.postDelayed(this, 1000);
        }
    };
    public Button acceptButton;
    public Button endButton;

    public static void J0(Context context, boolean isIncomingCall, int avatar, String avatarUrl) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(EXTRA_IS_INCOMING_CALL, isIncomingCall);
        intent.putExtra(EXTRA_AVATAR, avatar);
        intent.putExtra(EXTRA_AVATAR_URL, avatarUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventSource current = VoipSessionListener.currentSession;
        if (!(current instanceof h0) || ((h0) current).getState() == h0.State.CLOSED) {
            finish();
            return;
        }
        session = (h0) current;
        isIncomingCall = getIntent().getBooleanExtra(EXTRA_IS_INCOMING_CALL, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int avatar = getIntent().getIntExtra(EXTRA_AVATAR, 0);
        ImageView avatarView = new ImageView(this);
        if (avatar != 0) {
            avatarView.setImageResource(avatar);
        } else {
            avatarView.setImageDrawable(RandomColorDrawables.getRandomColorDrawable(session.getRemoteUserId()));
        }
        root.addView(avatarView);
        nameView = new TextView(this);
        nameView.setGravity(Gravity.CENTER);
        root.addView(nameView);
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        root.addView(statusView);
        timerView = new TextView(this);
        timerView.setGravity(Gravity.CENTER);
        timerView.setVisibility(View.GONE);
        root.addView(timerView);
        acceptButton = new Button(this);
        acceptButton.setText("Accept");
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.acceptCall(new HashMap<String, String>());
                showState();
            }
        });
        root.addView(acceptButton);
        endButton = new Button(this);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.getState() == h0.State.RECEIVED) {
                    session.rejectCall(new HashMap<String, String>());
                } else {
                    session.hangUp(new HashMap<String, String>());
                }
            }
        });
        root.addView(endButton);
        setContentView(root);

        session.client.addSessionCallbacksListener(this);
        if (!isIncomingCall) {
            session.startCall(new HashMap<String, String>());
        }
        showState();
        showOtherUser();
    }

    /** Shows the other user's name: the stored video-chat user, else the one the service gives. */
    private void showOtherUser() {
        QBUser stored = UsersDbManager.getInstance(this).getUser(session.getRemoteUserId());
        if (stored != null) {
            nameView.setText(stored.getFullName() != null ? stored.getFullName() : stored.getLogin());
            return;
        }
        QBUser wanted = new QBUser();
        wanted.setId(session.getRemoteUserId());
        new GetUserRequest(wanted).performAsync(new EntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser user, Bundle params) {
                UsersDbManager.getInstance(CallActivity.this).saveUser(user);
                nameView.setText(user.getFullName() != null ? user.getFullName() : user.getLogin());
            }

            @Override
            public void onError(QBResponseException error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacks(tick);
        if (session != null) {
            session.client.removeSessionsCallbacksListener(this);
        }
        super.onDestroy();
    }

    /** Shows how the call stands and which buttons apply. */
    public void showState() {
        h0.State state = session.getState();
        String video = session.getConferenceType() == app.call.webrtc.o0.QB_CONFERENCE_TYPE_VIDEO ? "Video call" : "Call";
        switch (state) {
            case NEW:
            case PENDING:
                statusView.setText(video + ": calling...");
                break;
            case RECEIVED:
                statusView.setText(video + ": incoming");
                break;
            case ACTIVE:
                statusView.setText(video + ": connected");
                break;
            default:
                statusView.setText(video + ": ended");
                break;
        }
        acceptButton.setVisibility(state == h0.State.RECEIVED ? View.VISIBLE : View.GONE);
        if (state == h0.State.ACTIVE && connectedAt < 0) {
            connectedAt = SystemClock.elapsedRealtime();
            timerView.setVisibility(View.VISIBLE);
            tick.run();
        } else if (state == h0.State.CLOSED) {
            timerHandler.removeCallbacks(tick);
        }
        endButton.setText(state == h0.State.RECEIVED ? "Reject" : "Hang up");
    }

    private boolean isMine(EventSource source) {
        return source == session;
    }

    @Override
    public void onReceiveNewSession(EventSource newSession) {
    }

    @Override
    public void onUserNoAction(EventSource source, Integer userId) {
    }

    @Override
    public void onUserNoAnswer(EventSource source, Integer userId) {
        if (isMine(source)) {
            statusView.setText("No answer");
        }
    }

    @Override
    public void onCallRejectByUser(EventSource source, Integer userId, Map<String, String> userInfo) {
        if (isMine(source)) {
            statusView.setText("Rejected");
        }
    }

    @Override
    public void onCallAcceptByUser(EventSource source, Integer userId, Map<String, String> userInfo) {
        if (isMine(source)) {
            showState();
        }
    }

    @Override
    public void onReceiveHangupFromUser(EventSource source, Integer userId, Map<String, String> userInfo) {
        if (isMine(source)) {
            statusView.setText("Hung up");
        }
    }

    @Override
    public void onSessionStartClose(EventSource source) {
    }

    @Override
    public void onSessionClosed(EventSource source) {
        if (isMine(source)) {
            timerHandler.removeCallbacks(tick);
            finish();
        }
    }
}
