/*
 * Stand-in for the video-chat sample's call screen (a sample app's class, never a library, and its
 * video service can't be had here; no media). J0() opens it for the current call session (the one
 * VoipSessionListener holds), outgoing or incoming, with the other user's avatar. An outgoing call
 * is placed when the screen opens; an incoming one can be accepted or rejected; either can be hung
 * up. The screen shows how the call stands and closes when the session does.
 */
package com.quickblox.sample.videochat.java.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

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
    public TextView statusView;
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
        if (avatar != 0) {
            ImageView avatarView = new ImageView(this);
            avatarView.setImageResource(avatar);
            root.addView(avatarView);
        }
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        root.addView(statusView);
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
    }

    @Override
    protected void onDestroy() {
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
            finish();
        }
    }
}
