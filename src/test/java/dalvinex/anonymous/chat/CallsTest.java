/*
 * Robolectric tests for voice and video calls between the app and another user's phone (Phone).
 * Phone talks to the backend over HTTP and signs in to the video-chat server itself.
 * signedInDevice sets the shared service and token fields, and receivePushes uses them to deliver
 * the backend's pushes to the app. For an outgoing call, callAnswered goes through the chat menu
 * and the permissions screen, checks the call request and the push that rings the friend, and runs
 * the sign-in service. The friend then accepts through the backend and answers the ringing
 * session, and the tests hang up from either side. For an incoming call, the push signs the app in
 * and accepts, then opens the call screen when the other phone calls. The remaining tests cover a
 * call timeout and a sign-in broadcast without a login result.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.core.RestMethod;
import com.app.core.query.Query;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quickblox.core.rest.RestRequest;
import com.quickblox.sample.videochat.java.activities.CallActivity;
import com.quickblox.sample.videochat.java.activities.PermissionsActivity;
import com.quickblox.sample.videochat.java.services.LoginService;
import com.quickblox.users.model.QBUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.SessionManager;
import app.call.webrtc.EventSource;
import app.call.webrtc.d0;
import app.call.webrtc.events.SessionEventListener;
import app.call.webrtc.h0;
import app.call.webrtc.n0;
import app.call.webrtc.o0;
import app.chat.core.calls.CallActivityStarter;
import app.chat.ui2.ChatScrollFragment;
import app.connection.ChatService;
import app.model.FriendStatus;
import app.util.db.UsersDbManager;
import app.voip.ui.SharedPrefsHelper;
import app.voip.ui.VoipSessionListener;
import backend.CallEndpoints;
import backend.ChatBackend;
import backend.ConversationEndpoints;
import backend.PushEndpoints;
import backend.SocialEndpoints;
import dalvinex.anonymous.chat.broadcast.NotifyCallerReceiver;
import dalvinex.anonymous.chat.fcm.Service;
import dalvinex.anonymous.chat.messages.ConversationActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import videochat.VideoChatServer;

public class CallsTest extends AppTest {
    /**
     * Set by signedInDevice. receivePushes needs both this and token, so they are null until a
     * device has signed in.
     */
    private Service service;
    private String token;
    /** The called friend's phone (callAnswered). */
    private Phone friendsPhone;

    @Before
    public void microphone() {
        // RECORD_AUDIO is granted before every test. The video test also grants CAMERA.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    /** The other user's phone: its calls to the backend, its pushes and its video-chat client. */
    static class Phone implements SessionEventListener {
        final ChatBackend.Account account;
        final String nickname;
        final String pushToken;
        /**
         * Each phone has its own ChatService instance, separate from the app's
         * ChatService.getInstance().
         */
        final ChatService chat = new ChatService();
        final d0 client;
        /**
         * The user id that the video-chat server's login answer returned. Other phones call this
         * id.
         */
        final int qbid;
        /** The call sessions this phone was given, newest last. */
        final List<h0> sessions = new ArrayList<>();

        /** Registers the phone's push token and signs in to the video-chat service, as the app does. */
        Phone(ChatBackend.Account account, String nickname) throws Exception {
            this.account = account;
            this.nickname = nickname;
            // Derived from the nickname, so it never collides with the app's "device-of-" token,
            // and pushes() reads only this phone's pushes.
            pushToken = "phone-of-" + nickname;
            // Registers the token with the backend's post(), and fails the test unless the
            // answer's "success" is true.
            assertTrue(post("registertoken.php", "app", ChatBackend.AUDIENCE, "token", pushToken).get("success").getAsBoolean());
            VideoChatServer server = VideoChatServer.get();
            RestRequest login = new RestRequest();
            login.setUrl("login");
            login.setMethod(RestMethod.POST);
            login.getParameters().put("login", nickname);
            login.getParameters().put("password", account.pass);
            // The login request carries a session token created on the video-chat server.
            login.getHeaders().put(Query.TOKEN_HEADER, server.createSession("app", "key"));
            // Reads the "user" object from the server's JSON answer. Its "id" becomes qbid.
            JsonObject user = JsonParser.parseString(server.handle(login)).getAsJsonObject().getAsJsonObject("user");
            qbid = user.get("id").getAsInt();
            QBUser me = new QBUser(nickname, account.pass);
            me.setId(qbid);
            // Signs the chat in with a user carrying that id, before the client is built on top of
            // it.
            chat.login(me);
            client = new d0(RuntimeEnvironment.getApplication(), chat);
            // The phone registers itself as listener before preparing to process calls. Its
            // onReceiveNewSession records each incoming session.
            client.addSessionCallbacksListener(this);
            client.prepareToProcessCalls();
        }

        /** Calls the backend as this user (the app's form fields) and gives its answer. */
        JsonObject post(String path, String... fields) throws IOException {
            // The account's user and pass fields come first. The varargs are read as name/value
            // pairs, so an odd count throws ArrayIndexOutOfBoundsException at fields[i + 1].
            // Example: post("callaccept.php", "target", "X", "qbid", "7") sends user, pass, target
            // and qbid.
            FormBody.Builder form = new FormBody.Builder().add("user", account.id).add("pass", account.pass);
            for (int i = 0; i < fields.length; i += 2) {
                form.add(fields[i], fields[i + 1]);
            }
            Request request = new Request.Builder().url(backend.url() + path).post(form.build()).build();
            // try-with-resources closes the response. The body must be a JSON object, or
            // getAsJsonObject throws.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        }

        /** The pushes the backend has sent to this phone since the last look, oldest first. */
        List<Map<String, String>> pushes() {
            // take() drains the pushes, so a second call right after returns only newer ones.
            return PushEndpoints.instance.take(pushToken);
        }

        /** Places a call to the user of {@code calleeQbid} through the video-chat service. */
        h0 call(int calleeQbid) {
            // The session goes from this phone's qbid to a single callee and is always audio.
            h0 session = new h0(client, new n0(qbid, Collections.singletonList(calleeQbid), o0.QB_CONFERENCE_TYPE_AUDIO),
                    client.m, client.d, chat);
            client.o.put(session.getSessionID(), session);
            // Recorded so that last() returns the call this phone placed.
            sessions.add(session);
            session.startCall(new HashMap<String, String>());
            return session;
        }

        h0 last() {
            // Returns null when this phone has neither placed nor received a session.
            return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
        }

        @Override
        public void onReceiveNewSession(EventSource session) {
            // Only new sessions are tracked. The other callbacks are empty, and the tests read
            // session state through getState().
            sessions.add((h0) session);
        }

        @Override
        public void onUserNoAction(EventSource session, Integer userId) {
        }

        @Override
        public void onUserNoAnswer(EventSource session, Integer userId) {
        }

        @Override
        public void onCallRejectByUser(EventSource session, Integer userId, Map<String, String> userInfo) {
        }

        @Override
        public void onCallAcceptByUser(EventSource session, Integer userId, Map<String, String> userInfo) {
        }

        @Override
        public void onReceiveHangupFromUser(EventSource session, Integer userId, Map<String, String> userInfo) {
        }

        @Override
        public void onSessionStartClose(EventSource session) {
        }

        @Override
        public void onSessionClosed(EventSource session) {
        }
    }

    /** Signs {@code email} in to the main screen, with the device's push token registered. */
    private MainActivity signedInDevice(String email, String nickname) {
        MainActivity main = mainScreen(email, nickname);
        // Starts the app's push Service. Its onNewToken registers the token with the backend, and
        // the await below confirms that under the email.
        service = Robolectric.setupService(Service.class);
        token = "device-of-" + email;
        service.onNewToken(token);
        await("the token's registration", () -> PushEndpoints.instance.tokensOf(email).contains(token));
        return main;
    }

    /** Runs the sign-in service that the app started last, as Android does. */
    private void runLoginService() {
        // Consumes the next started-service intent, which must be LoginService, and runs it with
        // flags 0 and startId 1.
        Robolectric.buildService(LoginService.class, startedLoginService()).create().startCommand(0, 1);
        idle();
    }

    private static Intent startedLoginService() {
        // Robolectric's getNextStartedService removes the intent from the queue, so each started
        // service is run at most once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("a started service", intent);
        assertEquals(LoginService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Runs the sign-in service that {@code activity} started for its result (its createPendingResult
     * intent). Robolectric can't deliver such a result, so it comes back as Android would hand it
     * over: to the activity's onActivityResult with the request code and the service's result code.
     */
    private void runLoginServiceFor(ConversationActivity activity) {
        // The intent the activity started is taken first. Its "pending_intent" extra is replaced
        // below.
        Intent intent = startedLoginService();
        Application app = RuntimeEnvironment.getApplication();
        String action = "calls-test.sign-in-result";
        // The receiver unregisters itself on the first result, so only one onActivityResult is
        // made per call.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                app.unregisterReceiver(this);
                // 2002 is both the PendingIntent's request code and the request code passed to
                // onActivityResult. getResultCode() is the code the service sent with the pending
                // intent.
                activity.onActivityResult(2002, getResultCode(), result);
            }
        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        // FLAG_MUTABLE lets the service add extras when it sends. setPackage keeps the broadcast
        // inside the app, so the not-exported receiver can get it.
        intent.putExtra("pending_intent", PendingIntent.getBroadcast(app, 2002,
                new Intent(action).setPackage(app.getPackageName()), PendingIntent.FLAG_MUTABLE));
        // The service is run only after the receiver is registered, so its result is not sent
        // before anyone listens.
        Robolectric.buildService(LoginService.class, intent).create().startCommand(0, 1);
        idle();
    }

    /** Opens the chat with the friend {@code nickname} and taps its call button {@code item}. */
    private ConversationActivity tapCall(MainActivity main, String nickname, int item) {
        // conversationsTab(this, main, 1) selects the conversations tab, and the chat is opened
        // there by the friend's nickname.
        ConversationActivity chat = ConversationTest.openChat(this, main, ConversationTest.conversationsTab(this, main, 1), nickname);
        // Waits until the chat has loaded the other user as a friend before the call button is
        // tapped.
        await("the friend's profile", () -> chat.conversationFragment.conversationUser != null
                && FriendStatus.YES.equals(chat.conversationFragment.conversationUser.getFriendStatus()));
        ConversationTest.tapMenu(this, chat, item);
        // The permissions are allowed: the permissions screen closes at once.
        returnResult(chat, next(chat, PermissionsActivity.class));
        // A call fragment exists once the permissions screen has returned.
        assertNotNull(chat.conversationFragment.callFragment);
        return chat;
    }

    private static String pushType(Map<String, String> push) {
        return push.get("type");
    }

    private static JsonObject pushData(Map<String, String> push) {
        // The "data" value of a push is itself a JSON string.
        return JsonParser.parseString(push.get("data")).getAsJsonObject();
    }

    private static String targetNickname(Map<String, String> push) {
        // The "target" entry inside data is a further JSON string, so it is parsed a second time
        // to read "nickname".
        return JsonParser.parseString(pushData(push).get("target").getAsString()).getAsJsonObject().get("nickname").getAsString();
    }

    private static String timer(CallActivity screen) {
        return screen.timerView.getText().toString();
    }

    /**
     * {@code me} calls the friend {@code friend} through the chat's call button {@code item} (a call
     * of {@code kind}: "Call" or "Video call"): the call push rings the friend's phone
     * (friendsPhone), which accepts; the call screen opens, and the friend answers. Gives the call
     * screen, connected.
     */
    private CallActivity callAnswered(String me, String friend, int item, String kind) throws Exception {
        // Emails are built from the lowercased nicknames. The friend is created before the caller.
        ChatBackend.Account theirs = userWithProfile(friend.toLowerCase() + "@example.com", friend);
        ChatBackend.Account mine = userWithProfile(me.toLowerCase() + "@example.com", me);
        // The two users become friends, and the friend's message puts the conversation in the
        // caller's tab.
        SocialEndpoints.instance.befriend(mine.id, theirs.id);
        ConversationEndpoints.instance.deliver(theirs, mine, "Call me");
        // The phone is kept in friendsPhone too, so the tests can hang up from the friend's side.
        Phone phone = friendsPhone = new Phone(theirs, friend);
        MainActivity main = signedInDevice(me.toLowerCase() + "@example.com", me);

        ConversationActivity chat = tapCall(main, friend, item);
        // Waits until the backend's latest call request comes from this caller.
        await("the call asked for", () -> CallEndpoints.instance.lastCall() != null
                && CallEndpoints.instance.lastCall().callerId.equals(mine.id));
        ProgressDialog calling = chat.conversationFragment.callFragment.progressDialog;
        assertTrue(calling.isShowing());
        assertEquals(chat.getString(R.string.calling_progress), shadowOf(calling).getMessage().toString());
        // The first push the friend's phone got is the "call_user" ring, and its target nickname
        // is the caller.
        List<Map<String, String>> rings = phone.pushes();
        assertEquals("call_user", pushType(rings.get(0)));
        assertEquals(me, targetNickname(rings.get(0)));

        // The app signs in to the video-chat service, and the friend's phone accepts with its video-chat id.
        runLoginServiceFor(chat);
        // The sign-in result must reach the call fragment before the friend accepts.
        await("the sign-in result", () -> chat.conversationFragment.callFragment.isLoginSuccess);
        // The friend accepts through the backend with its video-chat id. receivePushes then
        // delivers the resulting push to the app.
        assertTrue(phone.post("callaccept.php", "target", me, "qbid", String.valueOf(phone.qbid)).get("success").getAsBoolean());
        receivePushes(service, token);
        // The call fragment is cleared once the call is placed, and its progress dialog is then
        // hidden.
        await("the call placed", () -> chat.conversationFragment.callFragment == null);
        assertFalse(calling.isShowing());
        CallActivity screen = next(chat, CallActivity.class);
        assertTrue(describe(screen).contains(friend));
        assertTrue(describe(screen).contains(kind + ": calling..."));

        // It rings on the friend's phone; the friend answers: connected, and the timer runs.
        h0 ringing = phone.last();
        // The app's call reached the friend's phone as a new session, still RECEIVED. Accepting it
        // connects both sides.
        assertEquals(h0.State.RECEIVED, ringing.getState());
        ringing.acceptCall(new HashMap<String, String>());
        idle();
        assertTrue(describe(screen).contains(kind + ": connected"));
        // The timer starts at "00:00" on connect.
        assertEquals("00:00", timer(screen));
        return screen;
    }

    @Test
    public void callingAFriendRingsTheirPhoneUntilTheyAnswerAndTheirHangUpEndsTheCall() throws Exception {
        CallActivity screen = callAnswered("ClOut", "ClOutBob", R.id.menu_call, "Call");
        // Advances the main looper by 7.5 seconds. The timer shows whole seconds, so it reads
        // "00:07".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertEquals("00:07", timer(screen));

        // Bob hangs up: the call ends here too.
        friendsPhone.last().hangUp(new HashMap<String, String>());
        // The friend's hang-up finishes the call screen and clears the current session.
        idle();
        assertTrue(screen.isFinishing());
        assertNull(VoipSessionListener.currentSession);
    }

    @Test
    public void aVideoCallReachesTheFriendAsAVideoCallAndHangingUpEndsItOnBothSides() throws Exception {
        // CAMERA is granted in addition to the RECORD_AUDIO from @Before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CallActivity screen = callAnswered("ClVideo", "ClVideoDan", R.id.menu_video_call, "Video call");
        // The call screen shows a video call (its session's type); Dan's phone has one too.
        h0 dansCall = friendsPhone.last();
        // The friend's session has video type, so the menu's video call reached the phone as
        // video.
        assertEquals(o0.QB_CONFERENCE_TYPE_VIDEO, dansCall.getConferenceType());

        // Hanging up here ends the call on Dan's phone too.
        screen.endButton.performClick();
        // Ending the call here closes the session on the friend's phone.
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(h0.State.CLOSED, dansCall.getState());
    }

    @Test
    public void aCallPushSignsInAcceptsAndOpensTheCallScreenWhoseHangUpEndsTheCallOnBothSides() throws Exception {
        // Here the other phone calls the app. No message is delivered first.
        ChatBackend.Account ann = userWithProfile("cl.in.ann@example.com", "ClInAnn");
        ChatBackend.Account me = userWithProfile("cl.in@example.com", "ClIn");
        SocialEndpoints.instance.befriend(me.id, ann.id);
        Phone annsPhone = new Phone(ann, "ClInAnn");
        signedInDevice("cl.in@example.com", "ClIn");

        // Ann calls: the backend pushes the call; the app signs in to the video-chat service.
        assertTrue(annsPhone.post("calluser.php", "target", "ClIn").get("success").getAsBoolean());
        // The call push makes the app start the sign-in service, which is then run without a
        // pending result.
        receivePushes(service, token);
        runLoginService();

        // Signed in, it accepts: the backend hands Ann's phone the app's video-chat id.
        await("the call accepted", () -> CallEndpoints.instance.lastCall().accepted);
        // The accepted call carries the app's own video-chat id, read from the app's ChatService
        // singleton.
        int myQbid = ChatService.getInstance().getUserId();
        assertEquals(myQbid, CallEndpoints.instance.lastCall().qbid);
        // After accepting, the app's session listener is a CallActivityStarter.
        assertTrue(VoipSessionListener.instance.listener instanceof CallActivityStarter);
        // The accept push is the first push on the caller's phone, because the phone's constructor
        // produces no pushes.
        Map<String, String> accepted = annsPhone.pushes().get(0);
        assertEquals("call_accept", pushType(accepted));
        assertEquals("ClIn", targetNickname(accepted));
        assertEquals(myQbid, pushData(accepted).get("qbid").getAsInt());

        // Ann's phone places the call: the call screen opens with Ann, incoming.
        h0 annsCall = annsPhone.call(myQbid);
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity waits without consuming. getNextStartedActivity then takes the
        // call screen's intent, which is built below.
        await("the call screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), open.getComponent().getClassName());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, open).setup().get();
        idle();
        assertTrue(describe(screen).contains("ClInAnn"));
        assertTrue(describe(screen).contains("Call: incoming"));

        screen.acceptButton.performClick();
        idle();
        // Tapping accept activates the caller's session and hides the accept button.
        assertEquals(h0.State.ACTIVE, annsCall.getState());
        assertEquals(View.GONE, screen.acceptButton.getVisibility());
        // 65.5 seconds on the main looper show as "01:05".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65500));
        assertEquals("01:05", timer(screen));

        screen.endButton.performClick();
        idle();
        assertTrue(screen.isFinishing());
        // Ending here closes the caller's session too.
        assertEquals(h0.State.CLOSED, annsCall.getState());
    }

    @Test
    public void aCallNobodyAnswersEndsWithTheTimeoutMessage() throws Exception {
        ChatBackend.Account cal = userWithProfile("cl.noanswer.cal@example.com", "ClNoAnswerCal");
        ChatBackend.Account me = userWithProfile("cl.noanswer@example.com", "ClNoAnswer");
        SocialEndpoints.instance.befriend(me.id, cal.id);
        ConversationEndpoints.instance.deliver(cal, me, "Hi");
        Phone calsPhone = new Phone(cal, "ClNoAnswerCal");
        MainActivity main = signedInDevice("cl.noanswer@example.com", "ClNoAnswer");

        ConversationActivity chat = tapCall(main, "ClNoAnswerCal", R.id.menu_call);
        // The phone's pushes are taken once: the wait keeps what it took.
        List<Map<String, String>> rings = new ArrayList<>();
        // pushes() drains, so each poll adds what it took. The await ends once exactly one push,
        // the ring, has been collected.
        await("the call asked for", () -> {
            rings.addAll(calsPhone.pushes());
            return rings.size() == 1;
        });
        runLoginServiceFor(chat);
        // runLoginServiceFor runs the main looper, so the sign-in result is already delivered here
        // and no wait is needed.
        assertTrue(chat.conversationFragment.callFragment.isLoginSuccess);
        // Advances 10 seconds with nobody answering, which brings up the warning dialog checked
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        AlertDialog dialog = ConversationTest.latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(chat.getString(R.string.call_attempt_error_message), ConversationTest.text(dialog));
        assertEquals(chat.getString(R.string.warning), ConversationTest.title(dialog));
        assertFalse(chat.conversationFragment.callFragment.progressDialog.isShowing());
        // The app signs out of the video-chat service.
        Intent logout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The next started service is LoginService again. Its command_for_service extra is checked
        // to be 2.
        assertEquals(LoginService.class.getName(), logout.getComponent().getClassName());
        assertEquals(2, logout.getIntExtra("command_for_service", 0));

        // Dismissing the warning clears the call fragment and the current session.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(chat.conversationFragment.callFragment);
        assertNull(VoipSessionListener.currentSession);
    }

    @Test
    public void aSignInBroadcastWithoutLoginResultDoesNothing() {
        signedInDevice("cl.nologin@example.com", "ClNoLogin");
        // The number of callaccept.php answers is taken before the broadcast, so an accept caused
        // by it would show as an increase.
        int accepts = backend.answered("callaccept.php");

        // An explicit broadcast to the receiver, carrying only "target" and no login result.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(RuntimeEnvironment.getApplication(), NotifyCallerReceiver.class).putExtra("target", "ClSomeone"));
        idle();

        // The receiver got it, and did nothing.
        assertFalse(ShadowLog.getLogsForTag(NotifyCallerReceiver.LOG_TAG).isEmpty());
        assertEquals(accepts, backend.answered("callaccept.php"));
        // The session listener may not exist at all. If it does, no listener has been set on it.
        assertTrue(VoipSessionListener.instance == null || VoipSessionListener.instance.listener == null);
    }
}
