/*
 * Runs the app's rooms features end to end under Robolectric against the test backend: the rooms
 * tab list and its refresh, a room's messages and polling, the compose bar's text, image and share
 * actions, the message menu, the karma gate and failed loads. Each test seeds rooms and posts
 * through RoomEndpoints, signs a user in with mainScreen, then reaches views through roomsTab, row
 * and openRoom. It checks the screen, the backend's room objects and the local database. Most
 * checks wait with await instead of asserting at once, because answers arrive from other threads.
 * The static helpers row, roomsTab, jpeg, photo and awaitAlert are shared with SelfieTest.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.chat.room.ChatRoomFragment;
import app.chat.room.RoomsListFragment;
import app.chat.ui2.HomeFragment;
import app.chat.ui2.MessageComposeFragment;
import app.model.MessageStatus;
import app.util.AppUtils;
import backend.ChatBackend;
import backend.ConversationEndpoints;
import backend.RoomEndpoints;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.StartActivity;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoom;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.messages.ConversationActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dialog.ErrorDialogFragment;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomsTest extends AppTest {
    /**
     * The rooms part of the test backend, where tests add rooms and posts directly and read back
     * what the app sent.
     */
    static RoomEndpoints rooms() {
        return RoomEndpoints.instance;
    }

    /** The rooms tab of the main screen, opened as a user opens it. */
    static RoomsListFragment roomsTab(AppTest test, MainActivity main) {
        // Scans the main screen's top-level fragments for the home fragment that holds the tab
        // layout.
        HomeFragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = (HomeFragment) fragment;
            }
        }
        // Selects the tab at index 1 and idles, so the rooms list fragment is attached to the home
        // fragment's child manager before the search below.
        home.tabLayout.getTabAt(1).select();
        test.idle();
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof RoomsListFragment) {
                return (RoomsListFragment) fragment;
            }
        }
        // Reached when, after the tab switch, no child fragment of home is a RoomsListFragment.
        throw new AssertionError("no rooms tab");
    }

    /** The row of the list that shows {@code text}, once it is there. */
    static View row(AppTest test, RecyclerView list, String text) {
        // A one-element array lets the lambda given to await hand the matching view back out,
        // since a lambda can only capture effectively final locals.
        View[] found = new View[1];
        test.await("a row showing " + text, () -> {
            // Tall enough for every row (the backend keeps the rooms of the whole run).
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            // Measuring and laying out again on each poll makes the RecyclerView bind and attach
            // rows for whatever its adapter holds now, so rows loaded later show up in
            // getChildCount.
            list.layout(0, 0, 1080, 20000);
            // Only attached children are searched, and the first row with a matching view anywhere
            // inside it wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // Holds the row found by the poll that ended the wait.
        return found[0];
    }

    /**
     * Depth-first search of a view tree for a TextView whose whole text equals text. For example,
     * a row whose title reads "Rm Lobby" matches "Rm Lobby" but not "Rm" or "Rm Lobby ".
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens a room from the rooms tab. */
    private ChatRoomActivity openRoom(MainActivity main, String name) {
        // Opens the room through a click on its row, so the room is started by the same intent a
        // user's tap sends; next then takes the started ChatRoomActivity from main.
        RoomsListFragment tab = roomsTab(this, main);
        row(this, tab.roomsList, name).performClick();
        return next(main, ChatRoomActivity.class);
    }

    private static ChatRoomFragment roomFragment(ChatRoomActivity room) {
        return room.chatRoomFragment;
    }

    private static MessageComposeFragment composeBar(ChatRoomActivity room) {
        // Found by the fragment tag "writeMessageRoom"; the cast result is null if no fragment has
        // that tag.
        return (MessageComposeFragment) room.getSupportFragmentManager().findFragmentByTag("writeMessageRoom");
    }

    /**
     * Searches the adapter's list rather than the views, so it also finds messages not laid out
     * yet. Returns the first exact match, or null both before the list is loaded and when no
     * message has that text.
     */
    private static ChatRoomMessage message(ChatRoomActivity room, String text) {
        List<ChatRoomMessage> messages = roomFragment(room).messagesAdapter.messages;
        if (messages != null) {
            for (ChatRoomMessage message : messages) {
                if (text.equals(message.getMessage())) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the app's one background thread (database work and the rooms' karma fetch) has
     * done what it was given, so that holding the backend back can't hold it up.
     */
    private static void backgroundIdle(AppTest test) {
        // Queues a marker task on the IO executor. Tasks on one thread run in order, so once the
        // marker has run, all work queued before it is done.
        boolean[] done = new boolean[1];
        AppUtils.getIoExecutor().execute(() -> done[0] = true);
        test.await("the background thread", () -> done[0]);
    }

    /** A small JPEG photo, as a camera takes it. */
    static byte[] jpeg() {
        // A 64×48 RGB gradient: red is x*4 (up to 252), green is y*5 (up to 235) and blue is 0.
        // For example, pixel (10, 20) has red 40 and green 100.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // An IOException from the stream is rethrown unchecked, so the helper can be called
            // from lambdas and tests with no throws clause.
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Writes a photo to {@code file}, as a camera or the gallery would. */
    static File photo(File file) {
        // try-with-resources closes the file even when the write fails; an existing file is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Waits for an alert with that message. */
    static void awaitAlert(AppTest test, String message) {
        test.await("the alert \"" + message + "\"", () -> {
            // Only the most recently created dialog is checked, so a matching alert hidden behind
            // a newer dialog won't count.
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            // A dismissed dialog, or one without the standard message view, counts as not yet
            // there, and the wait keeps polling.
            TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
            return text != null && message.equals(text.getText().toString());
        });
    }

    /** Picks {@code itemId} in the menu of the message that shows {@code text}. */
    private void menu(ChatRoomActivity open, String text, int itemId) {
        // Tapping the message's content view pops up its menu. The row is found by its text, so
        // that text should be unique among the room's rows.
        row(this, roomFragment(open).messagesView, text).findViewById(R.id.contentMessageChat).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item pick is made by calling the listener the app set on the latest popup menu with
        // the chosen item, instead of tapping a shown menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    private static AlertDialog confirmDialog() {
        // Precondition: the latest dialog is an androidx AlertDialog and is showing; otherwise the
        // cast or the assertion fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void theRoomsTabListsTheRoomsRefreshesAndOpensOne() {
        // The third argument is the room's karma threshold; 0 admits anyone, while the VIP room
        // below sets 50.
        RoomEndpoints.Room lobby = rooms().addRoom("Rm Lobby", "Say hello", 0);
        MainActivity main = mainScreen("rm.list@example.com", "RmLister");
        RoomsListFragment tab = roomsTab(this, main);
        row(this, tab.roomsList, "Rm Lobby");
        // The loaded room is also stored locally under the backend's id, together with its
        // description.
        ChatRoom stored = AnonymousChatDataBase.getInstance().chatRoomDao().findRoom(lobby.id);
        assertEquals("Say hello", stored.getDescription());

        rooms().addRoom("Rm Garden", "Plants", 0);
        // Reads SwipeRefreshLayout's private field mListener to get the app's refresh listener,
        // then runs the reload a pull-down would trigger without simulating the gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(tab.swipeRefresh, "mListener");
        refresh.onRefresh();
        row(this, tab.roomsList, "Rm Garden");

        row(this, tab.roomsList, "Rm Lobby").performClick();
        // Only the started intent is checked here; the room id travels in the "room_id" extra, and
        // 0 is the default if it is missing.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(lobby.id, open.getIntExtra("room_id", 0));
    }

    @Test
    public void aRoomShowsItsMessagesAndPollsForNewOnes() {
        RoomEndpoints.Room room = rooms().addRoom("Rm Reading", "Read me", 0);
        ChatBackend.Account ann = userWithProfile("rm.ann@example.com", "RmAnn");
        // Posted before the reader signs in, so the room's first load already holds it.
        RoomEndpoints.Post hello = rooms().post(room, ann, "text", "Hello from Ann");
        MainActivity main = mainScreen("rm.reader@example.com", "RmReader");
        ChatRoomActivity open = openRoom(main, "Rm Reading");

        row(this, roomFragment(open).messagesView, "Hello from Ann");
        // The message is also stored locally, keyed by the backend's post id, which is cast to
        // long for the DAO.
        assertEquals("Hello from Ann", AnonymousChatDataBase.getInstance().chatRoomMessageDao()
                .findByServerId((long) hello.id).getMessage());

        rooms().post(room, ann, "text", "Anyone here?");
        // Advancing the main looper's clock by the room's refreshTime fires the room's next poll,
        // which fetches the new post with no user action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(room.refreshTime));
        row(this, roomFragment(open).messagesView, "Anyone here?");
    }

    @Test
    public void theComposeBarSendsTextAndImages() {
        RoomEndpoints.Room room = rooms().addRoom("Rm Sending", "Talk", 0);
        MainActivity main = mainScreen("rm.sender@example.com", "RmSender");
        ChatRoomActivity open = openRoom(main, "Rm Sending");
        MessageComposeFragment compose = composeBar(open);

        compose.messageEditText.setText("Hi all");
        // The send button is visible once the field holds text.
        assertEquals(View.VISIBLE, compose.sendButton.getVisibility());
        // Drains the background thread first, so that work isn't left stuck behind the backend
        // lock taken next.
        backgroundIdle(this);
        // While this thread holds the backend's monitor, the message can be seen in its SENDING
        // state; leaving the block lets the answer through.
        synchronized (backend) {
            // The backend can't answer yet: the message waits as sending.
            compose.sendButton.performClick();
            await("the pending message", () -> message(open, "Hi all") != null
                    && MessageStatus.SENDING.equals(message(open, "Hi all").getStatus()));
        }
        // Confirmed means the backend's id has been filled in and the status cleared to null.
        await("the confirmed message", () -> message(open, "Hi all").getServerId() != null
                && message(open, "Hi all").getStatus() == null);
        assertEquals("Hi all", room.posts.get(0).message);
        // A successful send clears the text field.
        assertEquals("", compose.messageEditText.getText().toString());

        // The attach button starts a chooser for a result. The test answers it with a file URI to
        // a JPEG just written to the cache directory, as if the user had picked a photo.
        compose.attachImageButton.performClick();
        Intent chooser = shadowOf(open).peekNextStartedActivityForResult().intent;
        shadowOf(open).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(new File(open.getCacheDir(), "picked.jpg")))));
        idle();
        // A picked image puts the compose bar in its IMAGE state, where send uploads the photo
        // instead of text.
        assertEquals(MessageComposeFragment.ComposeState.IMAGE, compose.state);
        compose.sendButton.performClick();
        // The image becomes the room's second post; its message is what the local copy shows, so
        // that copy is then found by the same text.
        await("the image in the room", () -> room.posts.size() == 2);
        RoomEndpoints.Post image = room.posts.get(1);
        assertEquals("image", image.type);
        await("the confirmed image", () -> message(open, image.message) != null);
    }

    @Test
    public void anEmptyTextIsNotSentAndARefusedOneShowsTheBackendsMessage() {
        RoomEndpoints.Room room = rooms().addRoom("Rm Strict", "Mind your words", 0);
        MainActivity main = mainScreen("rm.rude@example.com", "RmRude");
        ChatRoomActivity open = openRoom(main, "Rm Strict");
        MessageComposeFragment compose = composeBar(open);

        compose.messageEditText.setText("   ");
        // Whitespace-only text hides the send button (INVISIBLE, keeping its space), so such text
        // can't be sent.
        assertEquals(View.INVISIBLE, compose.sendButton.getVisibility());

        compose.messageEditText.setText("damn it");
        compose.sendButton.performClick();
        // The backend refuses the text, and the compose bar shows the backend's wording in an
        // ErrorDialogFragment tagged "confirm_message".
        await("the refusal", () -> compose.getChildFragmentManager().findFragmentByTag("confirm_message") != null);
        ErrorDialogFragment refused = (ErrorDialogFragment) compose.getChildFragmentManager().findFragmentByTag("confirm_message");
        assertEquals("Your message contains \"damn\", which is not allowed here.", refused.errorMessage);
        // Nothing reached the room, and the local pending copy is then removed, which the next
        // line waits for.
        assertTrue(room.posts.isEmpty());
        await("the refused message to go", () -> message(open, "damn it") == null);
    }

    @Test
    public void theMessageMenuMentionsChatsReportsRatesAndKicks() {
        RoomEndpoints.Room room = rooms().addRoom("Rm Menu", "Menus", 0);
        ChatBackend.Account ann = userWithProfile("rm.menuann@example.com", "RmMenuAnn");
        rooms().post(room, ann, "text", "Ann's note");
        // The reader is also a backend account with a profile, so ratings and kicks can be keyed
        // by its id.
        ChatBackend.Account me = userWithProfile("rm.menu@example.com", "RmMenuMe");
        MainActivity main = mainScreen("rm.menu@example.com", "RmMenuMe");
        ChatRoomActivity open = openRoom(main, "Rm Menu");

        menu(open, "Ann's note", R.id.menu_mention);
        // A mention puts "@", the nickname and a trailing space into the compose bar.
        assertEquals("@RmMenuAnn ", composeBar(open).messageEditText.getText().toString());

        menu(open, "Ann's note", R.id.menu_private_message);
        Intent chat = shadowOf(open).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The nickname, not an id, is passed in the "user_phone" extra.
        assertEquals("RmMenuAnn", chat.getStringExtra("user_phone"));

        menu(open, "Ann's note", R.id.menu_report);
        confirmDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Ratings are keyed "raterId>ratedId". A report stores "extremely_negative", and the
        // rating below overwrites the same key with "neutral".
        await("the report", () -> "extremely_negative".equals(ConversationEndpoints.instance.ratings.get(me.id + ">" + ann.id)));

        menu(open, "Ann's note", R.id.menu_rate);
        confirmDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the rating", () -> "neutral".equals(ConversationEndpoints.instance.ratings.get(me.id + ">" + ann.id)));

        // Only the owner or a moderator may kick.
        menu(open, "Ann's note", R.id.menu_kick);
        confirmDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without rights the kick is refused with an alert naming the room. That alert is
        // dismissed so it isn't left up under the next dialog.
        awaitAlert(this, "Only the owner or a moderator of Rm Menu can kick.");
        assertTrue(room.kicked.isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        // Making the user a moderator on the backend is enough for the same kick to succeed.
        room.moderators.add(me.id);
        menu(open, "Ann's note", R.id.menu_kick);
        confirmDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the kick", () -> room.kicked.contains(ann.id));
    }

    @Test
    public void theShareActionSendsTheRoomLinkWhichOpensTheRoomFromTheStart() {
        RoomEndpoints.Room room = rooms().addRoom("Rm Shared", "Come in", 0);
        MainActivity main = mainScreen("rm.share@example.com", "RmSharer");
        ChatRoomActivity open = openRoom(main, "Rm Shared");
        MessageComposeFragment compose = composeBar(open);
        // The share button needs the room's URL, which arrives after the room opens, so the test
        // waits for it.
        await("the room link", () -> compose.roomUrl != null);

        compose.shareLinkButton.performClick();
        Intent chooser = shadowOf(open).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link is the backend URL with "/api/" turned into "/", followed by "room/" and the
        // id. For room 7 it ends in "/room/7".
        assertTrue(link, link.startsWith(backend.url().replace("/api/", "/")) && link.endsWith("/room/" + room.id));

        // Feeds the link to StartActivity as an ACTION_VIEW intent to check that it routes
        // straight to that room.
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        ChatRoomActivity linked = next(start, ChatRoomActivity.class);
        assertEquals(room.id, linked.roomId);
        // The title is filled in later from the room's data, hence the wait.
        await("the room's name", () -> "Rm Shared".contentEquals(linked.getTitle()));
    }

    @Test
    public void aUserWithTooLittleKarmaGetsTheKarmaDialogNotTheRoom() {
        RoomEndpoints.Room vip = rooms().addRoom("Rm VIP", "Karma 50 and up", 50);
        MainActivity main = mainScreen("rm.newbie@example.com", "RmNewbie");
        RoomsListFragment tab = roomsTab(this, main);
        row(this, tab.roomsList, "Rm VIP").performClick();

        // Drains every screen started from main and checks that none is the room screen.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(ChatRoomActivity.class.getName(), started.getComponent().getClassName());
        }
        assertEquals("You need at least 50 karma to enter this room.",
                ((TextView) confirmDialog().findViewById(android.R.id.message)).getText().toString());
        // The stored karma of this user is 10, below the room's 50.
        assertEquals(10, AppGlobals.getIntPref("current_user_karma"));

        // A link to the room doesn't let them in either: the backend refuses its messages.
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(backend.url() + "room/" + vip.id))).setup().get();
        ChatRoomActivity linked = next(start, ChatRoomActivity.class);
        // Opening through the link skips the list's check, so the room screen starts, but the
        // backend's refusal shows as an alert naming both karma values.
        awaitAlert(this, "You need a karma of 50 to join Rm VIP. Your karma is 10.");
        // After the refusal the room's message list stays empty.
        assertEquals(0, roomFragment(linked).messagesAdapter.getItemCount());
    }

    @Test
    public void anUnreachableBackendEndsTheRoomsLoadingWithTheAlert() throws Exception {
        MainActivity main = mainScreen("rm.offline@example.com", "RmOffline");
        RoomsListFragment tab = roomsTab(this, main);
        // Inside the block the refresh fails on the network. It must show the check-internet alert
        // and hide the progress bar rather than leave it up.
        withBackendUnreachable(() -> {
            SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(tab.swipeRefresh, "mListener");
            refresh.onRefresh();
            awaitAlert(this, main.getString(R.string.check_internet));
            assertEquals(View.GONE, tab.progressBar.getVisibility());
        });
    }

    @Test
    public void aRoomsLoadThatTheBackendRefusesShowsItsMessageAndKeepsTheRooms() {
        RoomEndpoints.Room kept = rooms().addRoom("Rm Kept", "Still here", 0);
        MainActivity main = mainScreen("rm.refused@example.com", "RmRefused");
        RoomsListFragment tab = roomsTab(this, main);
        row(this, tab.roomsList, "Rm Kept");
        // Reads the backend's private endpoint map to save the normal rooms handler before it is
        // replaced.
        Map<String, ChatBackend.Endpoint> endpoints = ReflectionHelpers.getField(backend, "endpoints");
        ChatBackend.Endpoint getRooms = endpoints.get("v2/getrooms.php");
        synchronized (backend) {
            // Swapped while holding the backend's monitor, like the other changes to backend state
            // in these tests, so the next rooms load gets an error with a user message.
            backend.on("v2/getrooms.php", (params, request) -> backend.error("USER_MESSAGE", "The rooms are closed for now."));
        }
        try {
            SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(tab.swipeRefresh, "mListener");
            refresh.onRefresh();
            awaitAlert(this, "The rooms are closed for now.");
        } finally {
            synchronized (backend) {
                backend.on("v2/getrooms.php", getRooms);
            }
        }
        // A refused load leaves the stored room, and its row in the list, in place.
        assertNotNull(AnonymousChatDataBase.getInstance().chatRoomDao().findRoom(kept.id));
        row(this, tab.roomsList, "Rm Kept");
    }
}
