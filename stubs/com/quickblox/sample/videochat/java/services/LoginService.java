/*
 * Stand-in for the video-chat sample's sign-in service (a sample app's class, never a library; the
 * video-chat service is the in-memory stand-in, videochat.VideoChatServer). e() starts it to sign
 * the user in: the REST sign-in (LoginRequest), then the chat connection, then the call client
 * with the app's session listener - and, when incoming is set, prepared to take calls. The result
 * goes back through the pending intent, with the result code 2002: "login_result", the user's
 * video-chat id "qbid", or "login_error_message". The command 2 ("command_for_service") signs out
 * of the chat and stops the service.
 */
package com.quickblox.sample.videochat.java.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import app.auth.LoginRequest;
import app.call.webrtc.d0;
import app.connection.ChatService;
import app.voip.ui.SharedPrefsHelper;
import app.voip.ui.VoipSessionListener;

public class LoginService extends Service {
    public static final String TAG = LoginService.class.getSimpleName();

    public static final String EXTRA_COMMAND = "command_for_service";
    public static final int COMMAND_LOGIN = 1;
    public static final int COMMAND_LOGOUT = 2;
    /** The result code of the sign-in result. */
    public static final int RESULT_CODE = 2002;

    private static final String EXTRA_LOGIN = "login";
    private static final String EXTRA_PASSWORD = "password";
    private static final String EXTRA_PENDING_INTENT = "pending_intent";
    private static final String EXTRA_INCOMING = "incoming";

    public static void e(Context context, String login, String password, PendingIntent pendingIntent, boolean incoming) {
        Intent intent = new Intent(context, LoginService.class);
        intent.putExtra(EXTRA_COMMAND, COMMAND_LOGIN);
        intent.putExtra(EXTRA_LOGIN, login);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        intent.putExtra(EXTRA_INCOMING, incoming);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent != null ? intent.getIntExtra(EXTRA_COMMAND, 0) : 0;
        if (command == COMMAND_LOGIN) {
            login(intent.getStringExtra(EXTRA_LOGIN), intent.getStringExtra(EXTRA_PASSWORD),
                    (PendingIntent) intent.getParcelableExtra(EXTRA_PENDING_INTENT),
                    intent.getBooleanExtra(EXTRA_INCOMING, false));
        } else if (command == COMMAND_LOGOUT) {
            logout();
        }
        return START_NOT_STICKY;
    }

    private void login(String login, String password, PendingIntent pendingIntent, boolean incoming) {
        Intent result = new Intent();
        try {
            QBUser user = new QBUser(login, password);
            new LoginRequest(user).perform();
            ChatService.getInstance().login(user);
            d0 client = d0.k(getApplicationContext());
            client.addSessionCallbacksListener(VoipSessionListener.getInstance(getApplicationContext()));
            if (incoming) {
                client.prepareToProcessCalls();
            }
            SharedPrefsHelper.getInstance().saveQbUser(user);
            result.putExtra("login_result", true);
            result.putExtra("qbid", user.getId());
        } catch (QBResponseException e) {
            Log.w(TAG, "Sign-in failed: " + e.getMessage());
            result.putExtra("login_result", false);
            result.putExtra("login_error_message", e.getMessage());
        }
        if (pendingIntent != null) {
            try {
                pendingIntent.send(this, RESULT_CODE, result);
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "The sign-in result has nobody to go to", e);
            }
        }
    }

    private void logout() {
        ChatService.getInstance().logout();
        d0.k(getApplicationContext()).removeSessionsCallbacksListener(VoipSessionListener.getInstance(getApplicationContext()));
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
