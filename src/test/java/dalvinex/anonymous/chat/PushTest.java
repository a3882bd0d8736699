/*
 * Robolectric tests that run the app's push service end to end, from token registration to what
 * each push type does. Each test signs an account in with `signedInDevice`, which creates the
 * service and registers a device token. `push` then has the test backend send a data map to that
 * account and hands it to the same service. Results are read from the shadow `NotificationManager`
 * (tag and id lookups, texts, the intent a tap launches), from the database through raw SQL, from
 * broadcasts and started services, and from the reporting log tag. `signedInDevice` sets the
 * `service` and `token` fields that `push` reads, so it must run first in every test.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.room.ChatRoomFragment;
import app.chat.ui2.BillingItemsFragment;
import app.chat.ui2.BillingPromoFragment;
import app.chat.ui2.ChatScrollFragment;
import app.chat.ui2.HomeFragment;
import app.model.FriendStatus;
import backend.ChatBackend;
import backend.ConversationEndpoints;
import backend.PushEndpoints;
import backend.SocialEndpoints;
import backend.RoomEndpoints;
import com.quickblox.sample.videochat.java.services.LoginService;
import dalvinex.anonymous.chat.broadcast.NotifyCallerReceiver;
import dalvinex.anonymous.chat.activity.ActionNotificationActivity;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.fcm.Service;
import dalvinex.anonymous.chat.fragments.BuyCredits;
import dalvinex.anonymous.chat.messages.ConversationActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;

/**
 * Inherits `mainScreen`, `userWithProfile`, `await`, `receivePushes`, `describe`, `idle` and the
 * `backend` field from `AppTest`.
 */
public class PushTest extends AppTest {
    /**
     * The push service created for the current test's signed-in device; every `push` call delivers
     * to this instance.
     */
    private Service service;
    /**
     * The token registered for that device, "token-of-" plus the email, so tests using different
     * emails register different tokens in `PushEndpoints`.
     */
    private String token;

    @Before
    public void noChatScreenOpen() {
        // A fresh process: no conversation or room screen is open.
        ChatScrollFragment.isActive = false;
        // These fields are static, so without this reset a `targetUser` or `roomId` set by an
        // earlier test in the same JVM would still be set here.
        ChatScrollFragment.targetUser = null;
        ChatScrollFragment.instance = null;
        ChatRoomFragment.resumed = false;
        ChatRoomFragment.roomId = 0;
    }

    /** Signs {@code email} in to the main screen, and registers the device's push token as the library hands it over. */
    private MainActivity signedInDevice(String email, String nickname) {
        MainActivity main = mainScreen(email, nickname);
        // `setupService` creates the real service and runs its `onCreate`, so the tests can call
        // its callbacks directly, as the push library would.
        service = Robolectric.setupService(Service.class);
        token = "token-of-" + email;
        service.onNewToken(token);
        // Registration may finish after `onNewToken` returns, so the helper waits until the
        // backend lists the token; `push` then expects exactly one delivery to it.
        await("the token's registration", () -> PushEndpoints.instance.tokensOf(email).contains(token));
        return main;
    }

    /** The backend pushes {@code data} to {@code email}'s devices, and the library hands it to the app's service. */
    private void push(String email, Map<String, String> data) {
        // The backend's push is expected to report 1 for the single token registered above;
        // `receivePushes` then hands what was sent to that token to the service.
        assertEquals(1, PushEndpoints.instance.push(backend.accountsByEmail.get(email), data));
        receivePushes(service, token);
    }

    /**
     * Builds a push's data map: the "type" key always, the "data" key only when `json` is
     * non-null, as in the `new_version` push that carries no payload.
     */
    private static Map<String, String> data(String type, String json) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        if (json != null) {
            data.put("data", json);
        }
        return data;
    }

    /** A push's JSON payload from name/value pairs. */
    private static String json(Object... pairs) {
        JsonObject json = new JsonObject();
        // Arguments alternate name then value, e.g. `json("room", 5, "target", "A")` gives
        // {"room":5,"target":"A"}; a `Number` becomes a JSON number and any other value is cast to
        // `String`.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Number) {
                json.addProperty((String) pairs[i], (Number) pairs[i + 1]);
            } else {
                json.addProperty((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return json.toString();
    }

    /**
     * Builds an incoming message with a fixed timestamp; the tests vary `status` ("hidden" or
     * "active") and `type` ("text" or "image") to get different notification texts.
     */
    private static String message(int id, String from, String text, String type, String status) {
        return json("id", id, "target", from, "message", text, "type", type, "direction", "incoming",
                "when", "2024-05-01 10:00:00", "status", status);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification(String tag, int id) {
        // Fails the test when nothing is posted under that tag and id; tests pass a null tag for
        // the pushes they expect posted without one.
        Notification notification = shadowOf(notifications()).getNotification(tag, id);
        assertNotNull("notification " + tag + "/" + id, notification);
        return notification;
    }

    /** The screen that tapping {@code notification} opens (the last of its task stack). */
    private static Intent opens(Notification notification) {
        // `getSavedIntents` returns the intents the `PendingIntent` was built from; the last one
        // is the activity shown on top, and the earlier ones form its back stack.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    private static String text(Notification notification) {
        // `String.valueOf` turns missing content into "null" instead of throwing, so assertions
        // always compare strings.
        return String.valueOf(shadowOf(notification).getContentText());
    }

    private static String title(Notification notification) {
        return String.valueOf(shadowOf(notification).getContentTitle());
    }

    private static List<String> column(String sql, Object... args) {
        List<String> values = new ArrayList<>();
        // Runs raw SQL on the app database through its open helper and collects column 0 of every
        // row as a string; `args` bind to the ? placeholders, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = AnonymousChatDataBase.getInstance().getOpenHelper().getReadableDatabase().query(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** What the app reported through its error reporting (tag AChat.Reporting). */
    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        // `ShadowLog` keeps log lines from earlier in the run, so callers compare against a count
        // taken before their pushes rather than against an empty list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AChat.Reporting")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Test
    public void aNewTokenIsRegisteredAndABlankOneIsNot() {
        signedInDevice("ap.push.token@example.com", "ApToken");
        assertEquals(token, AppGlobals.getStringPref("fcm_token"));

        // The number of answered registertoken.php calls so far; of the next two tokens, the blank
        // one must add no call and "second-token" exactly one.
        int registered = backend.answered("registertoken.php");
        // A whitespace-only token must not be registered and must not replace the stored
        // `fcm_token` preference.
        service.onNewToken("   ");
        service.onNewToken("second-token");
        await("the second token", () -> PushEndpoints.instance.tokensOf("ap.push.token@example.com").contains("second-token"));
        assertEquals(registered + 1, backend.answered("registertoken.php"));
        assertEquals("second-token", AppGlobals.getStringPref("fcm_token"));
    }

    @Test
    public void aMessageIsSavedAndItsNotificationOpensTheConversation() {
        // Only ApZed is given a backend profile; ApYan and ApXi appear only as senders inside the
        // pushes.
        userWithProfile("ap.push.zed@example.com", "ApZed");
        signedInDevice("ap.push.msg@example.com", "ApMsg");
        Context app = RuntimeEnvironment.getApplication();

        push("ap.push.msg@example.com", data("message", message(71, "ApYan", "a secret", "text", "hidden")));
        push("ap.push.msg@example.com", data("message", message(72, "ApXi", "https://img/1.jpg", "image", "active")));
        push("ap.push.msg@example.com", data("message", message(73, "ApZed", "Hello there", "text", "active")));
        // Saving may finish after `push` returns, so the test waits for all three rows before
        // checking the notifications.
        await("the messages saved", () -> column("SELECT message FROM messages WHERE messageId IN (71, 72, 73)").size() == 3);
        // Each sender's notification is tagged with the sender's name under one shared id, so
        // three senders give three separate notifications; a hidden message and an image message
        // show fixed string resources instead of their text.
        assertEquals(app.getString(R.string.hidden_message_notification_text), text(notification("ApYan", 10001010)));
        assertEquals(app.getString(R.string.photo_message), text(notification("ApXi", 10001010)));
        Notification hello = notification("ApZed", 10001010);
        assertEquals("ApZed", title(hello));
        assertEquals("Hello there", text(hello));

        Intent open = opens(hello);
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ApZed", open.getStringExtra("user_phone"));
        // The activity is launched from the notification's own intent, so this checks that its
        // extras alone are enough to open and fill the chat.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("ApZed", chat.getTitle().toString());
        assertTrue(describe(chat).contains("Hello there"));
        // Opening the conversation is expected to cancel that sender's notification.
        assertNull(shadowOf(notifications()).getNotification("ApZed", 10001010));
    }

    @Test
    public void messagesFromTwoUsersInOneSecondEachOpenTheirOwnConversation() throws InterruptedException {
        signedInDevice("ap.push.two@example.com", "ApTwo");

        // Both pushes arrive early in one and the same second.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        push("ap.push.two@example.com", data("message", message(61, "ApUma", "Hi from Uma", "text", "active")));
        push("ap.push.two@example.com", data("message", message(62, "ApVic", "Hi from Vic", "text", "active")));
        assertEquals("ApUma", opens(notification("ApUma", 10001010)).getStringExtra("user_phone"));
        assertEquals("ApVic", opens(notification("ApVic", 10001010)).getStringExtra("user_phone"));
    }

    @Test
    public void conversationPushesUpdateTheOpenChatAndNotifyOtherwise() {
        ChatBackend.Account amy = userWithProfile("ap.push.amy@example.com", "ApAmy");
        ChatBackend.Account wu = userWithProfile("ap.push.wu@example.com", "ApWu");
        signedInDevice("ap.push.conv@example.com", "ApConv");
        ChatBackend.Account me = backend.accountsByEmail.get("ap.push.conv@example.com");
        // Puts the message on the backend as well as in the push, so the conversation opened below
        // has it on the server.
        ConversationEndpoints.instance.deliver(amy, me, "Hi from Amy");
        push("ap.push.conv@example.com", data("message", message(91, "ApAmy", "Hi from Amy", "text", "active")));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                opens(notification("ApAmy", 10001010))).setup().get();
        // The wait ensures ApAmy's user row is stored before the pushes about her arrive while her
        // chat is open.
        await("the chat's user", () -> AnonymousChatDataBase.getInstance().userDao().findConversationUser("ApAmy") != null);

        // Pushes about the open chat update it instead of notifying.
        SocialEndpoints.instance.addRequest(amy.id, me.id);
        push("ap.push.conv@example.com", data("friend_request", json("title", "Friend request", "message", "ApAmy wants to be friends", "target", "ApAmy")));
        // There is no wait here: the friend status is expected to be updated by the time `push`
        // returns.
        assertEquals(FriendStatus.RECEIVED_REQUEST, AnonymousChatDataBase.getInstance().userDao().findConversationUser("ApAmy").getFriendStatus());
        int loads = backend.answered("v2/getconversation.php");
        push("ap.push.conv@example.com", data("report_resolved", json("title", "Report", "message", "resolved", "target", "ApAmy")));
        // `report_resolved` for the open chat must cause a reload, seen as one more answered
        // v2/getconversation.php call; neither push posts a notification.
        await("the chat's reload", () -> backend.answered("v2/getconversation.php") > loads);
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals("ApAmy", chat.getTitle().toString());

        // Pushes about another user notify, and their notifications open the chat with that user.
        SocialEndpoints.instance.addRequest(wu.id, me.id);
        push("ap.push.conv@example.com", data("friend_request", json("title", "Friend request", "message", "ApWu wants to be friends", "target", "ApWu")));
        // A friend-request notification uses its own id and is tagged with the requesting user's
        // name.
        Notification request = notification("ApWu", 10001014);
        assertEquals("Friend request", title(request));
        assertEquals("ApWu wants to be friends", text(request));
        assertEquals("ApWu", opens(request).getStringExtra("user_phone"));
        push("ap.push.conv@example.com", data("boost_chat", json("title", "Boosted", "message", "ApWu boosted a chat with you", "target", "ApWu")));
        // The boost notification has no tag and uses id 10001018, the same id the action push uses
        // in `updateAndActionPushesCarryTheExtrasTheirScreensRead`.
        Intent boosted = opens(notification(null, 10001018));
        assertEquals(ConversationActivity.class.getName(), boosted.getComponent().getClassName());
        assertEquals("ApWu", boosted.getStringExtra("user_phone"));
        assertTrue(boosted.getBooleanExtra("from_boost", false));
        // All three report types post under the same tag and id, so each replaces the previous one
        // and the check reads the newest text.
        for (String type : new String[]{"report", "report_challenge", "report_resolved"}) {
            push("ap.push.conv@example.com", data(type, json("title", "Report", "message", type + " about ApWu", "target", "ApWu")));
            Notification report = notification("ApWu", 10001016);
            assertEquals(type + " about ApWu", text(report));
            assertEquals(ConversationActivity.class.getName(), opens(report).getComponent().getClassName());
            assertEquals("ApWu", opens(report).getStringExtra("user_phone"));
        }
        // A preference keyed by the reported user's name is expected to hold "1" after these
        // reports.
        assertEquals("1", AppGlobals.getStringPref("ApWu"));
    }

    @Test
    public void roomSystemGameAndSeenPushesDoWhatTheirBranchSays() {
        RoomEndpoints.Room room = RoomEndpoints.instance.addRoom("Ap Push Room", "Mentions", 0);
        MainActivity main = signedInDevice("ap.push.other@example.com", "ApOther");
        // The rooms tab stores the rooms it lists.
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).tabLayout.getTabAt(1).select();
        await("the rooms stored", () -> AnonymousChatDataBase.getInstance().chatRoomDao().findRoom(room.id) != null);

        // The push carries only the room id, so the room_name extra checked below must come from
        // the stored room.
        push("ap.push.other@example.com", data("room_mention", json("title", "Mention", "message", "ApAmy mentioned you", "room", room.id)));
        Intent mention = opens(notification(null, 10001015));
        assertEquals(ChatRoomActivity.class.getName(), mention.getComponent().getClassName());
        assertEquals(room.id, mention.getIntExtra("room_id", 0));
        assertEquals("Ap Push Room", mention.getStringExtra("room_name"));

        push("ap.push.other@example.com", data("system", json("title", "Maintenance", "message", "Back soon")));
        Notification system = notification(null, 10001011);
        assertEquals("Back soon", text(system));
        assertEquals(MainActivity.class.getName(), opens(system).getComponent().getClassName());

        push("ap.push.other@example.com", data("game", json("title", "Game", "message", "Your turn", "target", "ApAmy", "event", "answer")));
        // A game push is expected to produce a broadcast; the last broadcast sent is checked, and
        // its action is the package name followed directly by GAME_UPDATE.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent game = broadcasts.get(broadcasts.size() - 1);
        assertEquals("dalvinex.anonymous.chatGAME_UPDATE", game.getAction());
        assertEquals("ApAmy", game.getStringExtra("target"));
        assertEquals("answer", game.getStringExtra("event"));
        assertEquals("Your turn", game.getStringExtra("message"));

        push("ap.push.other@example.com", data("message", message(81, "ApAmy", "first", "text", "active")));
        push("ap.push.other@example.com", data("message", message(82, "ApAmy", "second", "text", "active")));
        await("the messages saved", () -> column("SELECT status FROM messages WHERE target = ?", "ApAmy").size() == 2);
        // Marking message 81 seen must leave 82 "active"; ordering by `messageId` makes the
        // expected list `["seen", "active"]` deterministic.
        push("ap.push.other@example.com", data("message_seen", json("target", "ApAmy", "message_id", 81)));
        assertEquals(List.of("seen", "active"),
                column("SELECT status FROM messages WHERE target = ? ORDER BY messageId", "ApAmy"));
    }

    @Test
    public void callPushesReachTheCallsPart() {
        signedInDevice("ap.push.call@example.com", "ApCallee");
        // The call push's `target` is a JSON object carried as a string value inside the payload,
        // holding the caller's id and nickname.
        String caller = "{\"id\":4711,\"nickname\":\"ApCaller\"}";

        push("ap.push.call@example.com", data("call_user", json("target", caller)));
        // The caller must be stored as a conversation user, and `LoginService` must be started for
        // the callee with the incoming flag and a `PendingIntent` aimed at `NotifyCallerReceiver`.
        assertNotNull(AnonymousChatDataBase.getInstance().userDao().findConversationUser("ApCaller"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoginService.class.getName(), login.getComponent().getClassName());
        assertEquals("ApCallee", login.getStringExtra("login"));
        assertTrue(login.getBooleanExtra("incoming", false));
        Intent result = shadowOf((PendingIntent) login.getParcelableExtra("pending_intent")).getSavedIntent();
        assertEquals(NotifyCallerReceiver.class.getName(), result.getComponent().getClassName());
        assertEquals("ApCaller", result.getStringExtra("target"));

        // The user calls a friend from their chat; the friend's acceptance reaches the call screen.
        ChatBackend.Account friend = userWithProfile("ap.push.friend@example.com", "ApFriend");
        ChatBackend.Account me = backend.accountsByEmail.get("ap.push.call@example.com");
        // The two accounts are made friends; the test waits until the chat shows the friend status
        // as `YES` before it uses the call menu item.
        SocialEndpoints.instance.befriend(me.id, friend.id);
        ConversationEndpoints.instance.deliver(friend, me, "Call me");
        push("ap.push.call@example.com", data("message", message(95, "ApFriend", "Call me", "text", "active")));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                opens(notification("ApFriend", 10001010))).setup().get();
        ChatScrollFragment conversation = chat.conversationFragment;
        await("the friend's profile", () -> conversation.conversationUser != null
                && FriendStatus.YES.equals(conversation.conversationUser.getFriendStatus()));
        shadowOf(chat).clickMenuItem(R.id.menu_call);
        // The call first starts an activity for result; answering it with `RESULT_OK` and then
        // idling lets the chat create its call fragment.
        Intent permissions = shadowOf(chat).peekNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(permissions, android.app.Activity.RESULT_OK, new Intent());
        idle();
        assertNotNull(conversation.callFragment);
        // The `qbid` sent in `call_accept` must reach the call fragment of the chat that is open
        // with ApFriend.
        push("ap.push.call@example.com", data("call_accept", json("target", "{\"nickname\":\"ApFriend\"}", "qbid", 12)));
        assertEquals(12, conversation.callFragment.targetQbId);
    }

    @Test
    public void updateAndActionPushesCarryTheExtrasTheirScreensRead() {
        signedInDevice("ap.push.action@example.com", "ApAction");

        // `new_version` carries no "data" key; the test expects a fixed title and text.
        push("ap.push.action@example.com", data("new_version", null));
        Notification update = notification(null, 10001017);
        assertEquals("New version", title(update));
        assertEquals("New version is available!", text(update));
        Intent main = opens(update);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("update", main.getStringExtra("action"));

        // JSON names in snake case arrive as camel-case extras, e.g. button_label becomes
        // `buttonLabel` and params becomes `actionParams`.
        push("ap.push.action@example.com", data("action", json("title", "Boost", "message", "Get seen more",
                "description", "A boost puts you on top", "button_label", "Boost me", "action", "boost", "params", "7")));
        Intent action = opens(notification(null, 10001018));
        assertEquals(ActionNotificationActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("boost", action.getStringExtra("action"));
        assertEquals("Boost", action.getStringExtra("title"));
        assertEquals("A boost puts you on top", action.getStringExtra("description"));
        assertEquals("Boost me", action.getStringExtra("buttonLabel"));
        // No icon URL was sent, so that extra must be absent rather than empty.
        assertNull(action.getStringExtra("iconUrl"));
        assertEquals("7", action.getStringExtra("actionParams"));
    }

    @Test
    public void aPromoPushOpensThePromotionStoreUntilThePromotionEnds() throws InterruptedException {
        signedInDevice("ap.push.promo@example.com", "ApPromo");

        // `promotionLength` is sent as the number 2, and the test expects the promotion to end two
        // seconds later.
        push("ap.push.promo@example.com", data("promo", json("title", "Sale", "message", "Credits at half price", "promotionLength", 2)));
        Notification promo = notification(null, 10001013);
        assertEquals("Sale", title(promo));
        assertEquals("Credits at half price", text(promo));
        ActivityController<BuyCredits> store = Robolectric.buildActivity(BuyCredits.class, opens(promo)).setup();
        assertTrue(store.get().getSupportFragmentManager().findFragmentById(R.id.billing_item_container) instanceof BillingPromoFragment);
        // Opening the store from the notification is expected to cancel the promo notification.
        assertNull(shadowOf(notifications()).getNotification(null, 10001013));

        // Two seconds on, the promotion has ended: back on the store, the regular packs show.
        Thread.sleep(2000);
        // Pausing and resuming shows the store again after the promotion's end, and `idle` runs
        // the fragment change before the check.
        store.pause().resume();
        idle();
        assertTrue(store.get().getSupportFragmentManager().findFragmentById(R.id.billing_item_container) instanceof BillingItemsFragment);
        store.pause().stop().destroy();
    }

    @Test
    public void aPushWithoutTypeIsDroppedAndUnknownOrBrokenOnesAreReported() {
        signedInDevice("ap.push.bad@example.com", "ApBad");
        // A baseline taken before the bad pushes, so that only reports caused by this test are
        // compared below.
        int reported = reports().size();

        Map<String, String> untyped = new HashMap<>();
        untyped.put("data", json("title", "Hi", "message", "no type"));
        // A map with no "type" key must be dropped silently: no notification and no new report.
        push("ap.push.bad@example.com", untyped);
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(reported, reports().size());

        push("ap.push.bad@example.com", data("lottery", json("title", "Win")));
        push("ap.push.bad@example.com", data("system", "{not json"));
        push("ap.push.bad@example.com", data("action", json("title", "T", "message", "M", "description", "D",
                "button_label", "B", "action", "teleport")));
        // Each bad push must add exactly one report, in push order: an unknown type, an unparsable
        // payload quoted verbatim, and an unsupported action name.
        assertEquals(List.of("unknown notification type: lottery",
                "Unable to parse system push notification: {not json",
                "Notification action not supported: teleport"), reports().subList(reported, reports().size()));
        assertEquals(0, shadowOf(notifications()).size());
    }
}
