/*
 * Drives the app's conversation screens end to end under Robolectric, against backend endpoint
 * objects held in static instances. Each test seeds accounts and messages through
 * ConversationEndpoints, opens the main screen, reaches a chat through the conversations tab, and
 * then checks both what the views show and what the endpoints recorded. The static helpers at the
 * top find rows, dialogs, menu items and shown texts, so the tests read as user steps. They reach
 * into the activity's fragment fields for the message adapter and the menu. Most checks go through
 * await, since the app's work finishes after the tap that starts it. The dialog helpers read
 * ShadowDialog's latest dialog, so no other dialog may appear between a tap and the read.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import adapter.ChatMessageAdapter;
import app.chat.ui2.ChatFragment2;
import backend.ChatBackend;
import backend.ConversationEndpoints;
import backend.CreditsEndpoints;
import backend.PushEndpoints;
import backend.SocialEndpoints;
import dalvinex.anonymous.chat.db.MessageModel;
import dalvinex.anonymous.chat.fcm.Service;
import dalvinex.anonymous.chat.fragments.BuyCredits;
import dalvinex.anonymous.chat.messages.ConversationActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;

/**
 * Each test makes its own accounts with a distinct email prefix and nickname, so lookups by
 * nickname such as row match only that test's partners.
 */
public class ConversationTest extends AppTest {
    /**
     * The same instance seeds conversations with deliver and is read back with between,
     * partnersOf, reports and ratings to check what the app sent.
     */
    static ConversationEndpoints conversations() {
        return ConversationEndpoints.instance;
    }

    /** Taps the conversations tab of the main screen and waits for its list. */
    static ListView conversationsTab(AppTest test, MainActivity main, int expected) {
        // Tab index 2 is the one these tests use for conversations; if the home layout's tab order
        // changes, this index must change with it.
        TabLayout tabs = main.findViewById(R.id.home_tab_layout);
        tabs.getTabAt(2).select();
        test.idle();
        ListView list = main.findViewById(R.id.message_list);
        // The count must equal expected exactly, so a list still missing a conversation keeps the
        // wait going. An adapter that is not yet set counts as not ready instead of throwing.
        test.await("the conversations list", () -> list.getAdapter() != null && list.getAdapter().getCount() == expected);
        return list;
    }

    /** The row of the list that shows {@code nickname}, or null. */
    static View row(ListView list, String nickname) {
        // Only the children currently laid out are searched, so a conversation scrolled off screen
        // gives null; the lists in these tests hold at most three rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Compares the whole user_name text, so a nickname that is a prefix of another doesn't
            // match; each row needs a user_name TextView or this line throws.
            if (nickname.equals(((TextView) row.findViewById(R.id.user_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Taps the conversation with {@code nickname} in the list and opens the chat it starts. */
    static ConversationActivity openChat(AppTest test, MainActivity main, ListView list, String nickname) {
        View row = row(list, nickname);
        // performItemClick needs the adapter position, not the child index, because the two differ
        // once the list scrolls; getPositionForView maps the row back to it.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        test.idle();
        // next is given main and the expected class and returns the chat that the click started,
        // so the tap must start a ConversationActivity.
        return test.next(main, ConversationActivity.class);
    }

    static List<MessageModel> shown(ConversationActivity chat) {
        // Goes through the activity's conversationFragment field to the adapter, so it works only
        // once openChat has returned a created chat.
        return chat.conversationFragment.messageAdapter.messages;
    }

    static int shownCount(ConversationActivity chat) {
        // This count is the one the waits compare against, for example 20 for a first page and 25
        // once older messages are loaded.
        return chat.conversationFragment.messageAdapter.getItemCount();
    }

    static String text(AlertDialog dialog) {
        // android.R.id.message is the framework id that AlertDialog uses for its message text; a
        // dialog without a message has no such view, and getText then fails on null.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String title(AlertDialog dialog) {
        // The title is looked up by the AppCompat id, since the dialogs here are androidx
        // AlertDialogs.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Taps an item of the chat's menu, which must be shown. */
    static void tapMenu(AppTest test, ConversationActivity chat, int id) {
        // The fragment's menu field is still null until its menu exists, so this waits for it
        // before any lookup.
        test.await("the chat menu", () -> chat.conversationFragment.menu != null);
        MenuItem item = chat.conversationFragment.menu.findItem(id);
        // Checking visibility first makes the test fail on a menu that hides the item, instead of
        // running the action through a menu the user couldn't use.
        assertTrue(item.getTitle() + " shown", item.isVisible());
        chat.conversationFragment.menu.performIdentifierAction(id, 0);
        test.idle();
    }

    static boolean menuShows(ConversationActivity chat, int id) {
        Menu menu = chat.conversationFragment.menu;
        // Gives false while the menu is not yet built, so waits that use it keep polling rather
        // than failing; once built, findItem must find id.
        return menu != null && menu.findItem(id).isVisible();
    }

    /** Whether a shown view under {@code root} has the text {@code text}. */
    static boolean shows(View root, String text) {
        // isShown also checks the ancestors, so a hidden subtree is skipped as a whole and its
        // texts never count.
        if (!root.isShown()) {
            return false;
        }
        // Whole-text equality, not a contains check: "You reported CvReportSpam (spam)." must be
        // one TextView's entire content.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        // Depth-first over the children, returning at the first match.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for a new dialog with {@code text} and returns it. */
    AlertDialog awaitDialog(String text) {
        // The instanceof test also covers a null latest dialog. isShowing skips a dialog already
        // dismissed, and the text match keeps an earlier dialog with other text from passing.
        await("the dialog \"" + text + "\"", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && text.equals(text(latestDialog())));
        return latestDialog();
    }

    /** Taps a row of a dialog's single-choice list. */
    static void choose(ListView list, int position) {
        // getChildAt(position) needs the row laid out, which holds for the short lists here: six
        // reasons, and ratings up to index 4.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types {@code message}, sends it and returns the dialog the refusal shows. */
    AlertDialog refused(ConversationActivity chat, String message) {
        // The dialog that is latest before the send; the wait below needs a different one to tell
        // the refusal apart.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // The refusal must leave the message count where it was, so it is recorded before typing.
        int shownBefore = shownCount(chat);
        EditText edit = chat.findViewById(R.id.write_message_edit_text);
        edit.setText(message);
        chat.findViewById(R.id.send_button).performClick();
        // The wait ends only when a new shown dialog and the unchanged count hold together, so a
        // message that stays in the list keeps it waiting.
        await("the refusal", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && shownCount(chat) == shownBefore);
        // The refused message is off the screen.
        assertFalse(shown(chat).stream().anyMatch(shownMessage -> message.equals(shownMessage.getMessage())));
        return latestDialog();
    }

    static String button(AlertDialog dialog, int which) {
        View button = dialog.getButton(which);
        // Returns null for a button the dialog hides, so comparing it with a label also checks
        // that the button is visible.
        return button.getVisibility() == View.VISIBLE ? ((TextView) button).getText().toString() : null;
    }

    @Test
    public void theConversationsTabListsTheConversationsAndRefreshReloadsThem() throws Exception {
        ChatBackend.Account ann = userWithProfile("cv.list.ann@example.com", "CvListAnn");
        ChatBackend.Account bob = userWithProfile("cv.list.bob@example.com", "CvListBob");
        ChatBackend.Account me = userWithProfile("cv.list@example.com", "CvList");
        // One conversation was started by Ann and one by me, so the list holds two partners, each
        // row showing its last message whatever its direction.
        conversations().deliver(ann, me, "Hello from Ann");
        conversations().deliver(me, bob, "Hi Bob");
        MainActivity main = mainScreen("cv.list@example.com", "CvList");
        // The push service gets a token, and the wait makes sure the backend holds it before any
        // push for this device is sent below.
        Service service = Robolectric.setupService(Service.class);
        service.onNewToken("cv-list-device");
        await("the device's push token", () -> PushEndpoints.instance.tokensOf("cv.list@example.com").contains("cv-list-device"));

        ListView list = conversationsTab(this, main, 2);
        View annRow = row(list, "CvListAnn");
        assertEquals("Hello from Ann", ((TextView) annRow.findViewById(R.id.message_text)).getText().toString());
        assertNotNull(((ImageView) annRow.findViewById(R.id.user_image)).getDrawable());
        // Ann's conversation shows no unread mark here, while Cid's, which arrives after the list
        // loaded, shows one below.
        assertEquals(View.GONE, annRow.findViewById(R.id.un_read).getVisibility());
        assertEquals("Hi Bob", ((TextView) row(list, "CvListBob").findViewById(R.id.message_text)).getText().toString());

        // A new conversation starts meanwhile; its message comes as a push, and a pull to refresh
        // lists it, unread.
        ChatBackend.Account cid = userWithProfile("cv.list.cid@example.com", "CvListCid");
        conversations().deliver(cid, me, "Cid here");
        // Hands the backend's pending pushes for this device token to the service, as a device
        // would receive them.
        receivePushes(service, "cv-list-device");
        // The list is assumed to be the direct child of the swipe layout; a wrapper between them
        // would break this cast.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field with no
        // getter, so reflection calls onRefresh as a swipe would. If the library renames the
        // field, getDeclaredField throws NoSuchFieldException, which the test's throws clause lets
        // through.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await("the refreshed list", () -> list.getAdapter().getCount() == 3);
        View cidRow = row(list, "CvListCid");
        assertEquals("Cid here", ((TextView) cidRow.findViewById(R.id.message_text)).getText().toString());
        assertEquals(View.VISIBLE, cidRow.findViewById(R.id.un_read).getVisibility());
        // The refresh indicator must be turned off once reloading ends.
        assertFalse(swipe.isRefreshing());

        ConversationActivity chat = openChat(this, main, list, "CvListCid");
        // The unread mark lives in the preferences under the partner's nickname, and opening the
        // chat removes that key.
        assertEquals("CvListCid", chat.getTitle().toString());
        // Read now: the unread mark is gone.
        assertFalse(AppGlobals.getPrefs().contains("CvListCid"));
    }

    @Test
    public void aConversationShowsItsMessagesNewestLastMarksThemSeenAndLoadsOlderOnes() {
        ChatBackend.Account ann = userWithProfile("cv.read.ann@example.com", "CvReadAnn");
        ChatBackend.Account me = userWithProfile("cv.read@example.com", "CvRead");
        for (int i = 1; i <= 25; i++) {
            // Odd i comes from Ann and even i from me, so Message 25 is incoming, and 25 messages
            // overflow a 20-message page by 5.
            conversations().deliver(i % 2 == 0 ? me : ann, i % 2 == 0 ? ann : me, "Message " + i);
        }
        MainActivity main = mainScreen("cv.read@example.com", "CvRead");
        ConversationActivity chat = openChat(this, main, conversationsTab(this, main, 1), "CvReadAnn");

        // The first load is the newest 20, messages 6 to 25, with the oldest at index 0 and the
        // newest at index 19.
        await("the newest page", () -> shownCount(chat) == 20);
        assertEquals("Message 6", shown(chat).get(0).getMessage());
        assertEquals("Message 25", shown(chat).get(19).getMessage());
        assertEquals("incoming", shown(chat).get(19).getDirection());
        // canScrollVertically(1) being false means nothing lies below, so the list stands at its
        // last message.
        RecyclerView view = chat.findViewById(R.id.conversation);
        // The list stands at its end: the newest message is on screen.
        assertFalse(view.canScrollVertically(1));
        // Index 24 of between is Message 25, the newest incoming message; its seen flag shows the
        // read mark reached the backend.
        await("the messages marked seen", () -> conversations().between(ann, me).get(24).seen);

        // Scrolled to the top, the older messages come.
        view.scrollToPosition(0);
        // Scrolling to position 0 brings the next page; only 5 messages are left, so the count
        // settles at 25 with Message 1 first.
        await("the older messages", () -> shownCount(chat) == 25);
        assertEquals("Message 1", shown(chat).get(0).getMessage());
    }

    @Test
    public void aTypedMessageIsSentShownAsSendingThenSentAndReachesTheOtherUser() {
        ChatBackend.Account ann = userWithProfile("cv.send.ann@example.com", "CvSendAnn");
        ChatBackend.Account me = userWithProfile("cv.send@example.com", "CvSend");
        conversations().deliver(ann, me, "Are you there?");
        MainActivity main = mainScreen("cv.send@example.com", "CvSend");
        ConversationActivity chat = openChat(this, main, conversationsTab(this, main, 1), "CvSendAnn");
        await("the conversation", () -> shownCount(chat) == 1);
        ChatFragment2 compose = chat.writeMessageFragment;
        EditText edit = chat.findViewById(R.id.write_message_edit_text);
        View send = chat.findViewById(R.id.send_button);

        // Nothing, or only spaces, can't be sent: the send button stays away.
        assertEquals(View.INVISIBLE, send.getVisibility());
        // Text made only of spaces counts as empty, leaving the button INVISIBLE just as for no
        // text.
        edit.setText("   ");
        assertEquals(View.INVISIBLE, send.getVisibility());

        edit.setText("Yes, here I am");
        assertEquals(View.VISIBLE, send.getVisibility());
        // Holding the backend's monitor keeps its handling of the send from finishing, so the
        // sending status can be seen; the wait inside must not need the backend to move on, or it
        // would never end.
        synchronized (backend) {
            // The backend holds the call: the message is on screen, sending.
            send.performClick();
            await("the message sending", () -> shownCount(chat) == 2 && "sending".equals(shown(chat).get(1).getStatus()));
            assertEquals("Yes, here I am", shown(chat).get(1).getMessage());
        }
        // A positive message id shows that the backend answered; while sending, the id is null or
        // not yet positive.
        await("the message sent", () -> shown(chat).get(1).getMessageId() != null && shown(chat).get(1).getMessageId() > 0);
        RecyclerView view = chat.findViewById(R.id.conversation);
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(1);
        // After the send the status icon is visible, the compose fragment is back in INIT and the
        // field is cleared.
        assertEquals(View.VISIBLE, ((ChatMessageAdapter.MessageViewHolder) holder).statusImage.getVisibility());
        assertEquals(ChatFragment2.InputState.INIT, compose.state);
        assertEquals("", edit.getText().toString());

        // Index 1 follows Ann's first message; the sent one is stored from me to Ann.
        List<ConversationEndpoints.Message> between = conversations().between(ann, me);
        assertEquals("Yes, here I am", between.get(1).text);
        assertEquals(me.id, between.get(1).fromId);
        assertEquals(ann.id, between.get(1).toId);
    }

    @Test
    public void theBackendsRefusalsOfAMessageEachShowTheAppsDialog() {
        ChatBackend.Account bob = userWithProfile("cv.refuse.bob@example.com", "CvRefuseBob");
        ChatBackend.Account carl = userWithProfile("cv.refuse.carl@example.com", "CvRefuseCarl");
        ChatBackend.Account me = userWithProfile("cv.refuse@example.com", "CvRefuse");
        for (String text : new String[] {"Hi Bob", "Hello?", "Anyone there?"}) {
            conversations().deliver(me, bob, text);
        }
        MainActivity main = mainScreen("cv.refuse@example.com", "CvRefuse");
        ConversationActivity chat = openChat(this, main, conversationsTab(this, main, 1), "CvRefuseBob");
        await("the conversation", () -> shownCount(chat) == 3);

        // An app older than the backend accepts.
        conversations().minAppVersion = 300;
        // The minimum is reset in finally, so a failing refusal doesn't leave the later steps
        // unable to send. 300 is above what the app reports and 200 is not, since later sends go
        // through.
        AlertDialog dialog;
        try {
            dialog = refused(chat, "Bob?");
        } finally {
            conversations().minAppVersion = 200;
        }
        assertEquals("This version of the app can no longer send messages. Please update it.", text(dialog));
        assertEquals("Update", button(dialog, AlertDialog.BUTTON_POSITIVE));
        dialog.dismiss();

        // A word of the backend's list, to someone who isn't a friend.
        dialog = refused(chat, "What the crap");
        // "crap" is on the backend's word list, and the refusal names the recipient because Bob is
        // not a friend.
        assertEquals("Your message to CvRefuseBob was not sent: it contains the word \"crap\".", text(dialog));
        assertEquals(chat.getString(R.string.confirm_message_title), title(dialog));
        dialog.dismiss();

        // Too little karma to write to a user who never wrote.
        me.profile.addProperty("karma", -5);
        // Karma -5 is too low to write first, and Bob never wrote in this conversation, so the
        // rule for answering doesn't help.
        dialog = refused(chat, "Please answer");
        assertEquals("Your karma is too low to write to CvRefuseBob. You can answer users who write to you.", text(dialog));
        assertEquals("Avatars", button(dialog, AlertDialog.BUTTON_NEGATIVE));
        dialog.dismiss();
        // Karma is set back so the next refusal comes from the unanswered messages and not from
        // karma again.
        me.profile.addProperty("karma", 10);

        // Three messages in a row went unanswered: more need a power-up.
        dialog = refused(chat, "Please answer");
        // The three seeded messages to Bob, all unanswered, reach the limit of three. Refused
        // messages are not stored, so the count stays 3.
        assertEquals("CvRefuseBob hasn't answered your last 3 messages. A power-up lets you write more.", text(dialog));
        assertEquals("Powerup", button(dialog, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Free", button(dialog, AlertDialog.BUTTON_NEUTRAL));
        dialog.dismiss();

        // With a power-up, but the day's free messages used up and no credits.
        me.profile.addProperty("power", true);
        // Counting starts at 3 because the three messages to Bob already count toward the day. 3
        // to Bob plus 17 to Carl reach FREE_MESSAGES_PER_DAY, which the dialog shows as 20.
        for (int i = 3; i < ConversationEndpoints.FREE_MESSAGES_PER_DAY; i++) {
            conversations().deliver(me, carl, "Message " + i);
        }
        dialog = refused(chat, "Please answer");
        assertEquals("You have sent your 20 free messages of today. Buy credits to send more.", text(dialog));
        assertEquals("Warning", title(dialog));
        dialog.dismiss();

        // A credit pays for the message.
        CreditsEndpoints.instance.addCredits(me, 1);
        ((EditText) chat.findViewById(R.id.write_message_edit_text)).setText("Please answer");
        // One credit pays for the message: the balance drops to 0 and the message lands at index
        // 3, after the three seeded ones.
        chat.findViewById(R.id.send_button).performClick();
        await("the message sent", () -> shownCount(chat) == 4 && shown(chat).get(3).getMessageId() != null);
        assertEquals(0, CreditsEndpoints.instance.credits(me));
        assertEquals("Please answer", conversations().between(me, bob).get(3).text);
    }

    @Test
    public void deletingAConversationFromItsMenuRemovesItFromTheListAndTheBackend() {
        ChatBackend.Account ann = userWithProfile("cv.delete.ann@example.com", "CvDeleteAnn");
        ChatBackend.Account me = userWithProfile("cv.delete@example.com", "CvDelete");
        conversations().deliver(ann, me, "See you");
        MainActivity main = mainScreen("cv.delete@example.com", "CvDelete");
        ListView list = conversationsTab(this, main, 1);
        ConversationActivity chat = openChat(this, main, list, "CvDeleteAnn");
        await("the conversation", () -> shownCount(chat) == 1);

        tapMenu(this, chat, R.id.menu_delete);
        // Confirms the deletion through the dialog's positive button.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Back to the main screen, where the conversation is gone.
        assertTrue(chat.isFinishing());
        // The chat returns by starting MainActivity with CLEAR_TOP, which brings back the existing
        // main screen rather than stacking another one.
        Intent back = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The same list object that opened the chat now shows no rows, and the empty-state view
        // appears.
        await("the list without it", () -> list.getAdapter().getCount() == 0);
        assertTrue(main.findViewById(R.id.no_conversation).isShown());
        // An empty partnersOf(me) shows the delete reached the backend, while Ann still lists me,
        // so the deletion is one-sided.
        await("the backend's delete", () -> conversations().partnersOf(me).isEmpty());
        // Only for this user: Ann keeps hers.
        assertEquals(List.of("CvDelete"), conversations().partnersOf(ann));
    }

    @Test
    public void blockingAUserFromTheChatMenuPutsThemOnTheBlacklist() {
        ChatBackend.Account pest = userWithProfile("cv.block.pest@example.com", "CvBlockPest");
        ChatBackend.Account me = userWithProfile("cv.block@example.com", "CvBlock");
        conversations().deliver(pest, me, "Hey you");
        MainActivity main = mainScreen("cv.block@example.com", "CvBlock");
        ListView list = conversationsTab(this, main, 1);
        ConversationActivity chat = openChat(this, main, list, "CvBlockPest");
        await("the conversation", () -> shownCount(chat) == 1);

        tapMenu(this, chat, R.id.menu_block);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // isBlocked takes the blocker's id first, then the blocked user's.
        await("the block", () -> SocialEndpoints.instance.isBlocked(me.id, pest.id));
        // Once blocked, the chat shows its notice and the menu swaps the block item for unblock.
        await("the chat blocked", () -> chat.findViewById(R.id.blocked_contact_message).isShown()
                && menuShows(chat, R.id.menu_unblock) && !menuShows(chat, R.id.menu_block));
        // What the blocked user writes now doesn't come.
        assertTrue(conversations().deliver(pest, me, "Let me in").blocked);
        // Back on the list, the row gets its blocked badge. Its last message stays "Hey you"
        // because "Let me in" was refused as blocked.
        chat.finish();
        await("the list's blocked badge", () -> row(list, "CvBlockPest").findViewById(R.id.blocked_user_badge).isShown());
        assertEquals("Hey you", ((TextView) row(list, "CvBlockPest").findViewById(R.id.message_text)).getText().toString());

        // Opens the blacklist from the navigation drawer; its list may not exist until that screen
        // is built, hence the null check in the wait.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_blacklist, 0);
        idle();
        await("the blacklist", () -> main.findViewById(R.id.blacklist_list) != null
                && shows(main.findViewById(R.id.blacklist_list), "CvBlockPest"));
    }

    @Test
    public void reportingAUserSendsTheChosenReasonAndBlocksThem() {
        ChatBackend.Account spammer = userWithProfile("cv.report.spam@example.com", "CvReportSpam");
        ChatBackend.Account me = userWithProfile("cv.report@example.com", "CvReport");
        conversations().deliver(spammer, me, "Cheap pills here");
        MainActivity main = mainScreen("cv.report@example.com", "CvReport");
        ConversationActivity chat = openChat(this, main, conversationsTab(this, main, 1), "CvReportSpam");
        await("the conversation", () -> shownCount(chat) == 1);

        tapMenu(this, chat, R.id.menu_report);
        AlertDialog dialog = latestDialog();
        ListView reasons = dialog.findViewById(R.id.report_user_values);
        // The reason list starts with the first reason checked and holds six reasons.
        assertEquals(0, reasons.getCheckedItemPosition());
        assertEquals(6, reasons.getCount());
        // Position 2 is the reason that the backend stores as report_spam.
        choose(reasons, 2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDialog("Thank you. CvReportSpam was reported and blocked.");
        // Reports are keyed by the reporter's id, then ">", then the reported user's id.
        assertEquals("report_spam", conversations().reports.get(me.id + ">" + spammer.id).type);
        assertTrue(SocialEndpoints.instance.isBlocked(me.id, spammer.id));
        // The chat tells of the report (in place of the blocked notice).
        await("the report panel", () -> shows(chat.getWindow().getDecorView(), "You reported CvReportSpam (spam)."));
        // The report panel takes the place of the blocked notice, yet the menu still offers
        // unblock, since reporting also blocked the user.
        assertFalse(chat.findViewById(R.id.blocked_contact_message).isShown());
        assertTrue(menuShows(chat, R.id.menu_unblock));
    }

    @Test
    public void aReportedUserChallengesTheReportFromTheChat() {
        ChatBackend.Account reporter = userWithProfile("cv.challenge.rep@example.com", "CvChallengeRep");
        ChatBackend.Account me = userWithProfile("cv.challenge@example.com", "CvChallenge");
        conversations().deliver(me, reporter, "Hi");
        conversations().deliver(reporter, me, "Don't write me");
        // Here the other user reports me, so the chat shows the challenge panel to the reported
        // side.
        ConversationEndpoints.Report report = conversations().fileReport(reporter, me, "report_spam");
        MainActivity main = mainScreen("cv.challenge@example.com", "CvChallenge");
        ConversationActivity chat = openChat(this, main, conversationsTab(this, main, 1), "CvChallengeRep");

        await("the report's challenge panel", () -> chat.findViewById(R.id.btn_challenge).isShown());
        assertEquals("CvChallengeRep reported you (spam). If this is wrong, challenge the report.",
                ((TextView) chat.findViewById(R.id.report_messate_text)).getText().toString());
        chat.findViewById(R.id.btn_challenge).performClick();
        idle();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDialog(chat.getString(R.string.challenge_success_message));
        // fileReport returned this very Report object, and the challenge sets its status, so it is
        // read directly.
        assertEquals("challenge", report.status);
        // The chat reloads: the report is being reviewed now.
        await("the challenged report", () -> shows(chat.getWindow().getDecorView(),
                "You challenged the report of CvChallengeRep. It is being reviewed."));
        // After the reload the challenge button is hidden, so the same report can't be challenged
        // twice from this screen.
        assertFalse(chat.findViewById(R.id.btn_challenge).isShown());
    }

    @Test
    public void ratingAUserFromTheChatMenuSendsTheChosenRating() {
        ChatBackend.Account ann = userWithProfile("cv.rate.ann@example.com", "CvRateAnn");
        ChatBackend.Account me = userWithProfile("cv.rate@example.com", "CvRate");
        conversations().deliver(ann, me, "Nice to meet you");
        MainActivity main = mainScreen("cv.rate@example.com", "CvRate");
        ConversationActivity chat = openChat(this, main, conversationsTab(this, main, 1), "CvRateAnn");
        await("the conversation", () -> shownCount(chat) == 1);

        tapMenu(this, chat, R.id.menu_rate);
        AlertDialog dialog = latestDialog();
        assertEquals("Rate CvRateAnn", title(dialog));
        ListView ratings = dialog.findViewById(R.id.report_user_values);
        // The rating list starts checked at index 2, and choosing index 4 sends
        // extremely_positive.
        assertEquals(2, ratings.getCheckedItemPosition());
        choose(ratings, 4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDialog("Your rating of CvRateAnn was sent.");
        assertEquals("extremely_positive", conversations().ratings.get(me.id + ">" + ann.id));
        // The backend's handling of the rating leaves Ann's karma at 12.
        assertEquals(12, ann.profile.get("karma").getAsInt());
    }

    @Test
    public void friendActionsFromTheChatMenuFollowTheFriendStatus() {
        SocialEndpoints social = SocialEndpoints.instance;
        ChatBackend.Account ann = userWithProfile("cv.friend.ann@example.com", "CvFriendAnn");
        ChatBackend.Account me = userWithProfile("cv.friend@example.com", "CvFriend");
        conversations().deliver(ann, me, "Hi there");
        MainActivity main = mainScreen("cv.friend@example.com", "CvFriend");
        ListView list = conversationsTab(this, main, 1);

        // Ann asks: declined in the chat's banner.
        social.addRequest(ann.id, me.id);
        // With Ann's request pending, the chat opens with the banner for a received request.
        ConversationActivity chat = openChat(this, main, list, "CvFriendAnn");
        await("the request banner", () -> chat.findViewById(R.id.receive_friend_request_container).isShown());
        chat.findViewById(R.id.btn_reject_request).performClick();
        awaitDialog("The friend request from CvFriendAnn was rejected.").dismiss();
        // Rejecting leaves no relation at all: the status is NO, not SENT_REQUEST.
        assertEquals(SocialEndpoints.NO, social.friendStatus(me.id, ann.id));

        // Not friends: ask.
        await("the request item", () -> menuShows(chat, R.id.menu_request_friend)
                && !chat.findViewById(R.id.receive_friend_request_container).isShown());
        tapMenu(this, chat, R.id.menu_request_friend);
        awaitDialog("Your friend request was sent to CvFriendAnn.").dismiss();
        assertEquals(SocialEndpoints.SENT_REQUEST, social.friendStatus(me.id, ann.id));
        // The chat is finished so that the next openChat starts a new one, which loads the friend
        // status again.
        chat.finish();

        // Ann accepted: friends, who may unfriend.
        social.befriend(ann.id, me.id);
        ConversationActivity friends = openChat(this, main, list, "CvFriendAnn");
        // As friends, the menu offers unfriend and no longer offers a request.
        await("the unfriend item", () -> menuShows(friends, R.id.menu_unfriend) && !menuShows(friends, R.id.menu_request_friend));
        tapMenu(this, friends, R.id.menu_unfriend);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDialog("CvFriendAnn is no longer your friend.").dismiss();
        assertFalse(social.areFriends(me.id, ann.id));
        // After unfriending, the same chat switches its menu back without being reopened.
        await("the request item again", () -> menuShows(friends, R.id.menu_request_friend) && !menuShows(friends, R.id.menu_unfriend));
        friends.finish();

        // Ann asks: accept.
        social.addRequest(ann.id, me.id);
        ConversationActivity asked = openChat(this, main, list, "CvFriendAnn");
        await("the accept item and banner", () -> menuShows(asked, R.id.menu_accept_friend)
                && asked.findViewById(R.id.receive_friend_request_container).isShown());
        // Accepting from the menu also hides the banner, as the wait below checks.
        tapMenu(this, asked, R.id.menu_accept_friend);
        awaitDialog("You and CvFriendAnn are friends now.");
        assertTrue(social.areFriends(me.id, ann.id));
        await("the unfriend item", () -> menuShows(asked, R.id.menu_unfriend)
                && !asked.findViewById(R.id.receive_friend_request_container).isShown());
    }

    @Test
    public void aPowerMessageLeadsTheListUntilReadAndLockedContentOpensWithCredits() {
        ChatBackend.Account star = userWithProfile("cv.power.star@example.com", "CvPowerStar");
        // The sender's profile gets power before delivery, so its message arrives as a power
        // message.
        star.profile.addProperty("power", true);
        ChatBackend.Account ann = userWithProfile("cv.power.ann@example.com", "CvPowerAnn");
        ChatBackend.Account me = userWithProfile("cv.power@example.com", "CvPower");
        conversations().deliver(ann, me, "Plain hello");
        // deliver returns the stored Message, which is locked in place before the app loads it.
        conversations().deliver(ann, me, "Secret code 1234").locked = true;
        conversations().deliver(star, me, "Power hello");
        MainActivity main = mainScreen("cv.power@example.com", "CvPower");
        ListView list = conversationsTab(this, main, 2);

        // The power conversation comes first, marked.
        assertEquals("CvPowerStar", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        // Child 0 is the top row, and the power conversation must be there even though Ann's was
        // delivered first.
        assertTrue(list.getChildAt(0).findViewById(R.id.power_badge).isShown());
        ConversationActivity starChat = openChat(this, main, list, "CvPowerStar");
        await("the power message", () -> shownCount(starChat) == 1);
        await("the power message seen", () -> conversations().between(star, me).get(0).seen);
        starChat.finish();
        // After its message is seen, the power badge leaves the row.
        await("the list's power mark gone", () -> !row(list, "CvPowerStar").findViewById(R.id.power_badge).isShown());

        // A locked message is hidden.
        ConversationActivity annChat = openChat(this, main, list, "CvPowerAnn");
        await("the messages", () -> shownCount(annChat) == 2);
        // A locked message reaches the app with status hidden. Every character but spaces shows as
        // x, so the 16 characters of "Secret code 1234" become "xxxxxx xxxx xxxx".
        assertEquals("hidden", shown(annChat).get(1).getStatus());
        RecyclerView view = annChat.findViewById(R.id.conversation);
        ChatMessageAdapter.MessageViewHolder secret =
                (ChatMessageAdapter.MessageViewHolder) view.findViewHolderForAdapterPosition(1);
        assertEquals("xxxxxx xxxx xxxx", secret.messageText.getText().toString());
        // Tapping hidden content explains itself in a dialog rather than unlocking it.
        secret.messageContent.performClick();
        awaitDialog(annChat.getString(R.string.hidden_message_info)).dismiss();

        // With credits, the store unlocks it.
        CreditsEndpoints.instance.addCredits(me, 9);
        // With 9 credits, opening the store from the drawer unlocks the message. The chat opened
        // earlier picks up the change and shows the status active.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_buy_credit, 0);
        idle();
        // Checks that the drawer item started the BuyCredits activity.
        next(main, BuyCredits.class);
        await("the message unlocked", () -> "active".equals(shown(annChat).get(1).getStatus()));
        ChatMessageAdapter.MessageViewHolder unlocked =
                (ChatMessageAdapter.MessageViewHolder) view.findViewHolderForAdapterPosition(1);
        assertEquals("Secret code 1234", unlocked.messageText.getText().toString());
    }
}
