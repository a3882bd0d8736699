/*
 * Robolectric tests of the main screen: the drawer header and tabs, the drawer's pages, support,
 * feedback, newsletter and invite screens, and how StartActivity routes notifications, room links
 * and the review prompt. Each test signs a user in with mainScreen, acts through drawer items,
 * buttons or a relaunch of StartActivity with a chosen intent, then checks views, started intents,
 * backend endpoint state and stored preferences. shown reads the drawer's current page from the
 * fragment container. deviceAccount must run before a screen that reads the device's Google
 * account, since it grants the permission and adds the account.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import app.chat.room.RoomsListFragment;
import app.chat.ui2.ChatListFragment;
import app.chat.ui2.ConversationListFragment;
import app.chat.ui2.FeedbackFragment;
import app.chat.ui2.HomeFragment;
import app.chat.ui2.NewsletterFragment;
import app.chat.ui2.PrivacyPolicyFragment;
import app.chat.ui2.RefundPolicyFragment;
import app.chat.ui2.TermsFragment;
import app.chat.ui2.UsersFragment;
import backend.MainEndpoints;
import com.google.gson.Gson;
import dalvinex.anonymous.chat.activity.ActionNotificationActivity;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.InviteFriendActivity;
import dalvinex.anonymous.chat.activity.StartActivity;
import dalvinex.anonymous.chat.activity.UpdateAppActivity;
import dalvinex.anonymous.chat.fragments.BuyCredits;
import dalvinex.anonymous.chat.utils.AppGlobals;

public class MainScreenTest extends AppTest {
    private static Fragment shown(MainActivity main) {
        // The fragment container holds the drawer's current page, so this is the page a back press
        // leaves.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void tapDrawerItem(MainActivity main, int id) {
        // Running the menu item's action selects it as a tap on the drawer item would; idle then
        // lets the fragment transaction finish.
        main.navigationView.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Starts the app again, as a signed-in user with a profile does, with this launch intent. */
    private StartActivity relaunch(Intent intent) {
        // setup runs the full start lifecycle, so the activity acts on the intent before the test
        // looks at it.
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static Intent notification(String type, String data) {
        // The "type" and "data" extras select the notification's handling; data holds the
        // notification's JSON.
        return new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("type", type).putExtra("data", data);
    }

    @Test
    public void theMainScreenShowsTheDrawerAndTheTabsAndLoadsThePerks() {
        MainActivity main = mainScreen("ms.main@example.com", "Mira");

        TextView nickname = main.navigationView.getHeaderView(0).findViewById(R.id.nav_user_nickname);
        assertEquals("Mira", nickname.getText().toString());
        ImageView avatar = main.navigationView.getHeaderView(0).findViewById(R.id.nav_user_image);
        // The avatar is the female person drawable, checked through the resource id it was created
        // from.
        assertEquals(R.drawable.ic_person_female, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        HomeFragment home = (HomeFragment) shown(main);
        assertEquals(4, home.tabLayout.getTabCount());
        // The titles read Users, Rooms, Messages, Friends; the other tests rely on these positions
        // when they select tabs by index.
        assertEquals(List.of("Users", "Rooms", "Messages", "Friends"), home.tabAdapter.titles);
        assertTrue(home.tabAdapter.getItem(0) instanceof UsersFragment);
        assertTrue(home.tabAdapter.getItem(1) instanceof RoomsListFragment);
        assertTrue(home.tabAdapter.getItem(2) instanceof ConversationListFragment);
        assertTrue(home.tabAdapter.getItem(3) instanceof ChatListFragment);

        Gson gson = new Gson();
        // The perks are stored once the app's request is answered, so the test waits until both
        // preferences are non-empty.
        await("the perks", () -> !AppGlobals.getStringPref("boost_perks").isEmpty()
                && !AppGlobals.getStringPref("power-up-perks").isEmpty());
        // The stored strings are the Gson JSON of the backend's perk lists, so the same
        // serialization must give equal text.
        assertEquals(gson.toJson(MainEndpoints.instance.boostPerks), AppGlobals.getStringPref("boost_perks"));
        assertEquals(gson.toJson(MainEndpoints.instance.powerUpPerks), AppGlobals.getStringPref("power-up-perks"));
    }

    @Test
    public void theDrawerOpensThePolicyPagesAndBackReturnsHome() {
        MainActivity main = mainScreen("ms.pages@example.com", "Page");
        // Each row holds the drawer item, the page's fragment class, its title string and the page
        // path appended to the backend URL.
        Object[][] pages = {
                {R.id.nav_term_of_use, TermsFragment.class, R.string.terms_of_use, MainEndpoints.TERMS_PAGE},
                {R.id.nav_privacy_policy, PrivacyPolicyFragment.class, R.string.privacy_policy, MainEndpoints.PRIVACY_PAGE},
                {R.id.nav_refund_policy, RefundPolicyFragment.class, R.string.refund_policy, MainEndpoints.REFUND_PAGE},
        };
        for (Object[] page : pages) {
            tapDrawerItem(main, (int) page[0]);
            Fragment fragment = shown(main);
            assertEquals(page[1], fragment.getClass());
            assertEquals(main.getString((int) page[2]), main.getSupportActionBar().getTitle().toString());
            WebView webView = fragment.requireView().findViewById(R.id.webView);
            // The WebView must load backend.url() followed by the page's path.
            assertEquals(backend.url() + page[3], shadowOf(webView).getLastLoadedUrl());

            // Back returns to the home page, so each row starts from home.
            main.onBackPressed();
            idle();
            assertTrue(shown(main) instanceof HomeFragment);
        }
    }

    @Test
    public void supportOpenedFromTheStoreGoesBackHomeAndThenLeaves() {
        MainActivity main = mainScreen("ms.support@example.com", "Sue");
        tapDrawerItem(main, R.id.nav_buy_credit);
        BuyCredits store = next(main, BuyCredits.class);
        // The store's support menu item leaves the store and reopens the main screen on feedback.
        shadowOf(store).clickMenuItem(R.id.menu_support);
        // CLEAR_TOP closes the main screen under the store and opens a new one on feedback.
        CreditsTest.leave(this, main);
        // A new MainActivity started by the store shows the feedback page.
        MainActivity support = next(store, MainActivity.class);
        assertTrue(shown(support) instanceof FeedbackFragment);

        support.onBackPressed();
        // Back from feedback shows home; a second back finishes the activity.
        await("Home", () -> shown(support) instanceof HomeFragment);
        support.onBackPressed();
        assertTrue(support.isFinishing());
    }

    /** The device has an account to answer at, and the app may read it. */
    private static void deviceAccount(String email) {
        Application app = RuntimeEnvironment.getApplication();
        // Reading the account needs READ_CONTACTS; with it granted, the app can find the
        // com.google account added below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
    }

    /** Taps the button and returns the next dialog shown (the users tab may have shown its intro). */
    private AlertDialog tapForDialog(View button, String what) {
        // Counting dialogs before the tap keeps an earlier dialog, such as the users tab's intro,
        // from being taken for the answer.
        int shown = ShadowDialog.getShownDialogs().size();
        button.performClick();
        await(what, () -> ShadowDialog.getShownDialogs().size() > shown);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackIsSentAndOkReturnsHome() {
        deviceAccount("ms.feedback@example.com");
        MainActivity main = mainScreen("ms.feedback@example.com", "Fay");
        tapDrawerItem(main, R.id.nav_feedback);
        FeedbackFragment feedback = (FeedbackFragment) shown(main);

        feedback.feedbackEdit.setText("The rooms are great");
        AlertDialog dialog = tapForDialog(feedback.sendButton, "the feedback answer");
        // The address in the reply is the device account's, added by deviceAccount.
        assertEquals("Thank you! We will answer you at ms.feedback@example.com.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        List<Map<String, String>> received = MainEndpoints.instance.feedback;
        // The last feedback the backend received holds the text typed.
        assertEquals("The rooms are great", received.get(received.size() - 1).get("content"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the reply returns to the home page.
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void anEmptyFeedbackIsRefusedByTheApp() {
        deviceAccount("ms.empty@example.com");
        MainActivity main = mainScreen("ms.empty@example.com", "Emma");
        tapDrawerItem(main, R.id.nav_feedback);
        FeedbackFragment feedback = (FeedbackFragment) shown(main);
        int sent = backend.answered("feedback.php");

        feedback.feedbackEdit.setText("   ");
        feedback.sendButton.performClick();
        idle();

        // A blank text is refused in the app: the field shows Required, the button stays enabled
        // and no feedback request is sent.
        assertEquals("Required", feedback.feedbackEdit.getError().toString());
        assertTrue(feedback.sendButton.isEnabled());
        assertEquals(sent, backend.answered("feedback.php"));
    }

    @Test
    public void theNewsletterSubscribesTheChosenAddress() {
        deviceAccount("ms.news@example.com");
        MainActivity main = mainScreen("ms.news@example.com", "Nell");
        tapDrawerItem(main, R.id.nav_newsletter);
        NewsletterFragment newsletter = (NewsletterFragment) shown(main);

        AlertDialog dialog = tapForDialog(newsletter.subscribeButton, "the newsletter answer");
        assertEquals("ms.news@example.com is now subscribed to the newsletter.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The subscribed address is the device account's.
        assertTrue(MainEndpoints.instance.subscribers.contains("ms.news@example.com"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void inviteAFriendShowsTheInviteCopiesTheLinkAndSharesIt() {
        MainActivity main = mainScreen("ms.invite@example.com", "Ivy");
        String code = MainEndpoints.inviteCode(backend.account("ms.invite@example.com"));
        // A second user with this user's code as referrer_code makes the invite count one friend.
        userWithProfile("ms.invited@example.com", "Ida").profile.addProperty("referrer_code", code);
        tapDrawerItem(main, R.id.nav_invite_friends);
        InviteFriendActivity invite = next(main, InviteFriendActivity.class);
        TextView status = invite.findViewById(R.id.status_text);
        // The invite data loads asynchronously, so the test waits for the status text.
        await("the invite", () -> status.getText().length() > 0);

        assertEquals("Your invite code: " + code, status.getText().toString());
        assertEquals("1 friend has joined with your code.",
                ((TextView) invite.findViewById(R.id.description_text)).getText().toString());
        // The invite link is the backend URL with "/api/" replaced by "/invite/" plus the code.
        String link = backend.url().replace("/api/", "/invite/" + code);

        invite.findViewById(R.id.btn_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        invite.findViewById(R.id.btn_send_invite).performClick();
        // Sending opens a chooser; the ACTION_SEND intent is wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Chat with me anonymously - join with my invite code " + code + ": " + link,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anUpdateNotificationOpensTheUpdateScreenWhichOpensTheStore() {
        mainScreen("ms.update@example.com", "Uma");
        // A new_version notification with action update opens the main screen, which then opens
        // the update screen.
        StartActivity start = relaunch(notification("new_version", "{\"action\":\"update\"}"));
        MainActivity main = next(start, MainActivity.class);
        UpdateAppActivity update = next(main, UpdateAppActivity.class);

        update.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store is opened with a market URI for the app's package, and the update screen
        // finishes.
        assertEquals(Uri.parse("market://details?id=dalvinex.anonymous.chat"), store.getData());
        assertTrue(update.isFinishing());
    }

    @Test
    public void anActionNotificationRunsItsAction() {
        mainScreen("ms.action@example.com", "Ada");
        // params is itself a JSON string inside the data JSON, so its quotes are escaped twice.
        StartActivity start = relaunch(notification("action", "{\"title\":\"New room\",\"description\":\"Come in\","
                + "\"button_label\":\"Open\",\"action\":\"chatroom\","
                + "\"params\":\"{\\\"room_id\\\":7,\\\"room_name\\\":\\\"Lobby\\\",\\\"refresh_time\\\":30}\"}"));
        ActionNotificationActivity action = next(start, ActionNotificationActivity.class);
        assertEquals("New room", ((TextView) action.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Come in", ((TextView) action.findViewById(R.id.description_text)).getText().toString());
        assertEquals("Open", ((TextView) action.findViewById(R.id.btn_action)).getText().toString());

        action.findViewById(R.id.btn_action).performClick();
        Intent room = shadowOf(action).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room id and name are passed on, and refresh_time becomes the room_refresh_time
        // extra.
        assertEquals(7, room.getIntExtra("room_id", 0));
        assertEquals("Lobby", room.getStringExtra("room_name"));
        assertEquals(30, room.getIntExtra("room_refresh_time", 0));
        // The action's button starts the chat room and finishes the notification screen.
        assertTrue(action.isFinishing());
    }

    @Test
    public void anActionThatIsNoItemTypeIsReportedAndNotLaunched() {
        mainScreen("ms.badaction@example.com", "Bea");
        StartActivity start = relaunch(notification("action", "{\"title\":\"T\",\"description\":\"D\","
                + "\"button_label\":\"B\",\"action\":\"dance\"}"));

        // An unknown action still leads on to the main screen, and the action is logged under the
        // app's reporting tag.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("AChat.Reporting").stream()
                .anyMatch(log -> "Notification action not supported: dance".equals(log.msg)));
    }

    @Test
    public void aRoomLinkOpensThatRoom() {
        mainScreen("ms.link@example.com", "Lin");
        // A link on the backend's host: Android hands it to the activity that the manifest names for it.
        Application app = RuntimeEnvironment.getApplication();
        // The link's host is taken from the backend_url resource.
        String host = Uri.parse(app.getString(R.string.backend_url)).getHost();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + host + "/room/42")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the link shows which activity the manifest routes it to; the relaunch then
        // targets that activity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(StartActivity.class.getName(), handler.activityInfo.name);
        StartActivity start = relaunch(link.setClassName(app, handler.activityInfo.name));

        Intent room = shadowOf(start).getNextStartedActivity();
        // The room id is read from the link's path: "/room/42" opens room 42.
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(42, room.getIntExtra("room_id", 0));
        // The roomIdCode preference is left empty after the room is opened.
        assertEquals("", AppGlobals.getStringPref("roomIdCode"));
    }

    @Test
    public void theReviewPromptRunsWhenTheAppsRuleSaysSo() {
        mainScreen("ms.review@example.com", "Rae");
        // A conversation asked for the rate panel, but the first start was today: no flow runs.
        AppGlobals.setBooleanPref("should_show_rate_panel", true);
        // The app is started again so HomeFragment decides on the review prompt with the
        // preference already set.
        HomeFragment home = (HomeFragment) shown(next(startApp(), MainActivity.class));
        idle();
        assertFalse(home.reviewPending);
        assertTrue(AppGlobals.getBooleanPref("should_show_rate_panel"));
        // The flow did not run: the flag stays set and no review time is stored.
        assertEquals(0, AppGlobals.getLongPref("last_review_timestamp"));
        // The app's manager answered its request, and no flow has used the review info.
        assertNotNull(home.reviewInfo);

        // Two days after the first start, the app's own manager runs the flow.
        AppGlobals.setLongPref("first_start_timestamp", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        // 3 * 24 * 3600 * 1000L is 259,200,000 ms, three days before now, so the first start now
        // lies more than two days back.
        home = (HomeFragment) shown(next(startApp(), MainActivity.class));
        idle();
        assertFalse(AppGlobals.getBooleanPref("should_show_rate_panel"));
        // The run clears the flag and stores a review time after zero.
        assertTrue(AppGlobals.getLongPref("last_review_timestamp") > 0);
        assertFalse(home.reviewPending);
        // The flow ran to its end: its completion cleared the review info.
        assertNull(home.reviewInfo);
    }
}
