/*
 * Tests the friends tab and the blacklist screen against the fake social endpoints. Each test
 * seeds friendships, requests or blocks on the backend, then opens the main screen. It reaches the
 * list through the view pager or the drawer and waits for rows by nickname. It then acts on rows,
 * through their buttons, conversations or a confirmation dialog, and checks both the list and the
 * backend state.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.chat.ui2.ChatListFragment;
import app.chat.ui2.HomeFragment;
import backend.ChatBackend;
import backend.SocialEndpoints;
import dalvinex.anonymous.chat.activity.InviteFriendActivity;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.messages.ConversationActivity;

public class FriendsTest extends AppTest {
    private final SocialEndpoints social = SocialEndpoints.instance;

    /** Opens the friends tab of the main screen and waits for its first load. */
    private ChatListFragment friendsTab(MainActivity main) {
        // The count of `getfriends` answers is taken before switching, so the wait needs a new
        // load. Page 3 of the pager and fragment 3 of the home tab adapter are taken as the same
        // tab.
        int loads = backend.answered("v2/getfriends.php");
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(3);
        await("the friends list", () -> backend.answered("v2/getfriends.php") > loads);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (ChatListFragment) home.tabAdapter.fragments.get(3);
    }

    /** The list's row of a user, or null while there is none. */
    private static View row(RecyclerView list, String nickname) {
        // Scans only the rows the list currently has as children. A row that is not attached reads
        // as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (nickname.equals(((TextView) child.findViewById(R.id.user_name)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private void awaitRow(RecyclerView list, String nickname, boolean shown) {
        // Waits until the row's presence equals `shown`, so the same helper serves a row appearing
        // and a row leaving.
        await(nickname + (shown ? " in" : " off") + " the list", () -> (row(list, nickname) != null) == shown);
    }

    private static String latestAlertText() {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Leaves the main screen and comes back to it, as after another screen closes. */
    private void comeBack(MainActivity main) {
        // Pause and then resume are called by reflection, with a boolean and a reason string for
        // the resume. This triggers whatever the main screen does on resume.
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        ReflectionHelpers.callInstanceMethod(main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        idle();
    }

    @Test
    public void theFriendsTabListsFriendsAndRequestsRefreshesAndOpensAConversation() throws Exception {
        ChatBackend.Account me = userWithProfile("fr.list@example.com", "FrList");
        social.befriend(me.id, userWithProfile("fr.list.pal@example.com", "FrListPal").id);
        social.addRequest(userWithProfile("fr.list.asker@example.com", "FrListAsker").id, me.id);
        MainActivity main = mainScreen("fr.list@example.com", "FrList");

        ChatListFragment tab = friendsTab(main);
        RecyclerView list = tab.friendsList;
        awaitRow(list, "FrListPal", true);
        awaitRow(list, "FrListAsker", true);
        // One friend and one incoming request were seeded, and the local database counts both
        // after the first load.
        assertEquals(2, AnonymousChatDataBase.getInstance().userDao().getFriendsCount());

        // A new friend shows after a pull to refresh.
        social.befriend(me.id, userWithProfile("fr.list.new@example.com", "FrListNew").id);
        // The refresh listener is read from the layout's private `mListener` field and called
        // directly, in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.refreshLayout)).onRefresh();
        awaitRow(list, "FrListNew", true);

        row(list, "FrListPal").performClick();
        ConversationActivity chat = next(main, ConversationActivity.class);
        // The conversation's `userPhone` field holds the nickname of the friend whose row was
        // clicked.
        assertEquals("FrListPal", chat.userPhone);
    }

    @Test
    public void requestsAreAcceptedOrRejectedInTheirConversationAndFriendsRemovedFromTheList() {
        ChatBackend.Account me = userWithProfile("fr.act@example.com", "FrAct");
        ChatBackend.Account accepted = userWithProfile("fr.act.yes@example.com", "FrActYes");
        ChatBackend.Account rejected = userWithProfile("fr.act.no@example.com", "FrActNo");
        ChatBackend.Account removed = userWithProfile("fr.act.gone@example.com", "FrActGone");
        social.addRequest(accepted.id, me.id);
        social.addRequest(rejected.id, me.id);
        social.befriend(me.id, removed.id);
        MainActivity main = mainScreen("fr.act@example.com", "FrAct");
        RecyclerView list = friendsTab(main).friendsList;

        // Accept: the request's conversation offers it.
        awaitRow(list, "FrActYes", true);
        row(list, "FrActYes").performClick();
        ConversationActivity chat = next(main, ConversationActivity.class);
        await("the request banner", () -> chat.findViewById(R.id.btn_accept_request).isShown());
        chat.findViewById(R.id.btn_accept_request).performClick();
        // Waits for the backend's answer and the resulting friendship together, since the accept
        // is sent asynchronously.
        await("the accept answer", () -> backend.answered("friendaccept.php") > 0 && social.areFriends(me.id, accepted.id));

        // Reject: the request leaves the list once the main screen is back.
        row(list, "FrActNo").performClick();
        ConversationActivity other = next(main, ConversationActivity.class);
        await("the request banner", () -> other.findViewById(R.id.btn_reject_request).isShown());
        other.findViewById(R.id.btn_reject_request).performClick();
        await("the reject answer", () -> SocialEndpoints.NO.equals(social.friendStatus(me.id, rejected.id)));
        // The rejected request drops off the list only after the main screen resumes, so the
        // return from the conversation is simulated first.
        comeBack(main);
        awaitRow(list, "FrActNo", false);
        assertNotNull(row(list, "FrActYes"));

        // Unfriend from the list, after confirming.
        row(list, "FrActGone").findViewById(R.id.btn_unfriend).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRow(list, "FrActGone", false);
        assertFalse(social.areFriends(me.id, removed.id));
        // After removal, the latest dialog is an alert that names the former friend.
        assertEquals("FrActGone is no longer your friend.", latestAlertText());
    }

    @Test
    public void anEmptyFriendsListOffersTheInviteScreen() {
        MainActivity main = mainScreen("fr.empty@example.com", "FrEmpty");
        ChatListFragment tab = friendsTab(main);
        await("the empty list text", () -> tab.emptyText.isShown());

        // The invite button sits in the tab's own view, which is shown when the list is empty.
        tab.getView().findViewById(R.id.btn_invite_friends).performClick();
        next(main, InviteFriendActivity.class);
    }

    @Test
    public void theBlacklistListsBlockedUsersAndUnblocksThem() {
        ChatBackend.Account me = userWithProfile("fr.black@example.com", "FrBlack");
        ChatBackend.Account pest = userWithProfile("fr.black.pest@example.com", "FrBlackPest");
        social.addBlock(me.id, pest.id);
        social.addBlock(me.id, userWithProfile("fr.black.troll@example.com", "FrBlackTroll").id);
        MainActivity main = mainScreen("fr.black@example.com", "FrBlack");

        // The drawer action opens the blacklist, and `idle` lets it be shown before its list is
        // looked up.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_blacklist, 0);
        idle();
        RecyclerView list = main.findViewById(R.id.blacklist_list);
        awaitRow(list, "FrBlackPest", true);
        awaitRow(list, "FrBlackTroll", true);

        row(list, "FrBlackPest").findViewById(R.id.btn_unblock).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRow(list, "FrBlackPest", false);
        assertFalse(social.isBlocked(me.id, pest.id));
        assertNotNull(row(list, "FrBlackTroll"));
    }

    @Test
    public void anEmptyBlacklistShowsTheEmptyState() {
        MainActivity main = mainScreen("fr.noblack@example.com", "FrNoBlack");
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_blacklist, 0);
        // Waits for the backend's answer first, so the empty text is checked after the load and
        // not before it.
        await("the blacklist answer", () -> backend.answered("getblacklist.php") > 0);
        await("the empty blacklist text", () -> main.findViewById(R.id.no_data).isShown());
        assertEquals(main.getString(R.string.blacklist_empty), ((TextView) main.findViewById(R.id.no_data)).getText().toString());
        // With no blocked users, the list itself is not visible.
        assertTrue(main.findViewById(R.id.blacklist_list).getVisibility() != View.VISIBLE);
    }
}
