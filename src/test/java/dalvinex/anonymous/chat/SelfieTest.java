/*
 * Tests the selfie rooms: the grid's order by date or likes and its reloads, uploading through the
 * camera behind a karma check, and the gallery's paging, likes, reports, deletes and chats. It
 * also covers the likes list with its power-up offer and the filter screen. Selfies are seeded as
 * image posts whose message is a stored JPEG; a user signs in through a mainScreen variant that
 * sets karma and boost, then opens the room via RoomsTest's helpers. Most actions end in a
 * confirmation (agree) and an outcome alert (outcome). Results are checked on the backend's Room
 * and Post objects and in the grid's adapter, and started screens are taken from the shadow
 * activity's queue of started intents.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chat.room.SelfieItemFragment;
import app.chat.room.SelfieRoomFragment;
import app.selfie.likes.LikesFragment;
import app.util.AppUtils;
import backend.ChatBackend;
import backend.RoomEndpoints;
import backend.SelfieEndpoints;
import dalvinex.anonymous.chat.activity.CameraActivity;
import dalvinex.anonymous.chat.activity.FetchProfileActivity;
import dalvinex.anonymous.chat.activity.FilterUsersActivity;
import dalvinex.anonymous.chat.activity.PowerUpActivity;
import dalvinex.anonymous.chat.activity.SelfieGalleryActivity;
import dalvinex.anonymous.chat.activity.SelfieLikesActivity;
import dalvinex.anonymous.chat.activity.SelfieRoomActivity;
import dalvinex.anonymous.chat.activity.StartActivity;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.messages.ConversationActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfieTest extends AppTest {
    private static RoomEndpoints rooms() {
        return RoomEndpoints.instance;
    }

    /** A selfie of {@code owner} in the room, a photo the backend serves. */
    private static RoomEndpoints.Post selfie(RoomEndpoints.Room room, ChatBackend.Account owner) {
        // The post's message is the value storeImage returns for the photo, and this is the text
        // the grid's adapter holds for the selfie.
        return rooms().post(room, owner, "image", rooms().storeImage(RoomsTest.jpeg()));
    }

    /** The main screen of a user with a profile of that karma (and no boost). */
    private MainActivity mainScreen(String email, String nickname, int karma) {
        ChatBackend.Account account = userWithProfile(email, nickname);
        // Karma and boost are set on the backend profile before sign-in, so the profile fetch at
        // start returns them.
        account.profile.addProperty("karma", karma);
        account.profile.addProperty("boost", "off");
        StartActivity start = signedInStart(email);
        // StartActivity starts FetchProfileActivity, which finishes once the profile is answered.
        // Its result is handed back to start by hand, and start then goes on to MainActivity.
        FetchProfileActivity fetch = next(start, FetchProfileActivity.class);
        await("the profile answer", fetch::isFinishing);
        returnResult(start, fetch);
        return next(start, MainActivity.class);
    }

    /** Opens the selfie room from the rooms tab. */
    private SelfieRoomActivity openSelfieRoom(MainActivity main, String name) {
        // Selfie rooms are listed in the same rooms tab; tapping one starts SelfieRoomActivity
        // instead of the chat room screen.
        RoomsTest.row(this, RoomsTest.roomsTab(this, main).roomsList, name).performClick();
        return next(main, SelfieRoomActivity.class);
    }

    private static SelfieRoomFragment grid(SelfieRoomActivity room) {
        return room.selfieRoomFragment;
    }

    /** The selfie URLs the room shows, in its order. */
    private static List<String> shown(SelfieRoomActivity room) {
        // Gives an empty list until the adapter has loaded, so a comparison with an expected list
        // just keeps the wait polling.
        List<String> urls = new ArrayList<>();
        List<ChatRoomMessage> messages = grid(room).selfieAdapter.messages;
        if (messages != null) {
            for (ChatRoomMessage message : messages) {
                urls.add(message.getMessage());
            }
        }
        return urls;
    }

    /** Taps the selfie at {@code position} of the grid: the gallery opens on it. */
    private SelfieGalleryActivity openGallery(SelfieRoomActivity room, int position) {
        RecyclerView list = grid(room).recyclerView;
        // Lays out the grid at 1080×4000 so view holders exist for the tapped positions;
        // findViewHolderForAdapterPosition returns null for an item that isn't laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.selfie_image).performClick();
        return next(room, SelfieGalleryActivity.class);
    }

    /** The gallery page that shows the selfie now. */
    private SelfieItemFragment page(SelfieGalleryActivity gallery) {
        idle();
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                // Pages next to the current one can also be resumed, so the shown page is picked
                // as the resumed one whose user-visible hint is set.
                if (child instanceof SelfieItemFragment && child.isResumed() && child.getUserVisibleHint()) {
                    return (SelfieItemFragment) child;
                }
            }
        }
        throw new AssertionError("no gallery page");
    }

    /** Waits for the app to start a screen of that class (it starts others meanwhile). */
    private ShadowActivity.IntentForResult awaitStarted(Activity from, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        // Once started() has returned a match, it is kept in found[0], and later polls succeed at
        // once without draining the queue further.
        await(screen.getSimpleName(), () -> found[0] != null || (found[0] = started(from, screen)) != null);
        return found[0];
    }

    /** The start of a screen of that class among the screens started since the last look, or null. */
    private static ShadowActivity.IntentForResult started(Activity from, Class<? extends Activity> screen) {
        // Consumes the started-activity queue and drops starts of other classes, so a later call
        // sees only starts made after this one's last look. If two other screens and then the
        // wanted one were queued, the first two are lost.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (screen.getName().equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /**
     * Precondition: the latest dialog is an androidx AlertDialog and is showing.
     */
    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void agree() {
        // Confirms the latest dialog, then idles so the work its handler posts to the main looper
        // runs.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the alert that tells how an action went. */
    private void outcome(String message) {
        // Matches an outcome alert by its whole message text, checking the latest dialog only.
        RoomsTest.awaitAlert(this, message);
    }

    @Test
    public void theSelfieRoomShowsItsSelfiesSortsThemByLikesAndReloads() {
        RoomEndpoints.Room room = rooms().addRoom("Selfie Wall", "Show yourself", 0);
        ChatBackend.Account ann = userWithProfile("sf.ann@example.com", "SfAnn");
        ChatBackend.Account bob = userWithProfile("sf.bob@example.com", "SfBob");
        RoomEndpoints.Post liked = selfie(room, ann);
        // Bob's like makes Ann's older selfie first by likes, while Bob's newer selfie leads by
        // date.
        liked.likes.put(bob.id, new Date());
        RoomEndpoints.Post newest = selfie(room, bob);
        MainActivity main = mainScreen("sf.viewer@example.com", "SfViewer");
        SelfieRoomActivity open = openSelfieRoom(main, "Selfie Wall");

        await("the selfies, newest first", () -> shown(open).equals(List.of(newest.message, liked.message)));

        // In most-liked order, liked (1 like) comes before newest (0 likes).
        open.selfieActionsFragment.getView().findViewById(R.id.btn_toggle_most_likes).performClick();
        await("the selfies, most liked first", () -> shown(open).equals(List.of(liked.message, newest.message)));

        RoomEndpoints.Post later = selfie(room, ann);
        // After the timed reload, later has 0 likes like newest but is newer, so the order becomes
        // liked (1), later, newest: ties on likes fall back to newest first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(room.refreshTime));
        await("the new selfie", () -> shown(open).equals(List.of(liked.message, later.message, newest.message)));
    }

    @Test
    public void anUploadPassesTheKarmaCheckTakesAPhotoAndShowsItInTheRoom() {
        RoomEndpoints.Room room = rooms().addRoom("Selfie Booth", "Say cheese", 0);
        MainActivity main = mainScreen("sf.uploader@example.com", "SfUploader");
        SelfieRoomActivity open = openSelfieRoom(main, "Selfie Booth");

        open.selfieActionsFragment.getView().findViewById(R.id.btn_add_selfie).performClick();
        // The add button first asks for confirmation; agreeing runs the karma check before the
        // camera can start.
        agree();
        ShadowActivity.IntentForResult camera = awaitStarted(open, CameraActivity.class);
        // The camera writes its photo to the app's image file and answers OK.
        RoomsTest.photo(AppUtils.getImageFile(open));
        shadowOf(open).receiveResult(camera.intent, Activity.RESULT_OK, null);

        await("the uploaded selfie", () -> room.posts.size() == 1);
        RoomEndpoints.Post uploaded = room.posts.get(0);
        // The sender of the post is the signed-in account, identified by its profile nickname.
        assertEquals("SfUploader", uploaded.sender.profile.get("nickname").getAsString());
        assertEquals("image", uploaded.type);
        await("the selfie in the room", () -> shown(open).equals(List.of(uploaded.message)));
    }

    @Test
    public void aUserWithTooLittleKarmaGetsTheLowKarmaDialogInsteadOfTheCamera() {
        RoomEndpoints.Room room = rooms().addRoom("Selfie Corner", "Karma first", 0);
        // Karma 2 is below the upload karma the backend asks for, so the upload is refused.
        MainActivity main = mainScreen("sf.lowkarma@example.com", "SfLowKarma", 2);
        SelfieRoomActivity open = openSelfieRoom(main, "Selfie Corner");

        open.selfieActionsFragment.getView().findViewById(R.id.btn_add_selfie).performClick();
        agree();
        outcome("You need a karma of " + SelfieEndpoints.instance.uploadKarma + " to upload a selfie. Your karma is 2.");
        // No camera start is queued, since started() finds none.
        assertNull(started(open, CameraActivity.class));
        dialog().dismiss();

        // Once the room asks for more karma, the most-liked view is refused too and its switch goes
        // back off.
        room.minKarma = 3;
        // setChecked runs the switch's change listener as a tap would. With the room's new minimum
        // of 3 above the user's 2, the backend refuses the most-liked load.
        open.selfieActionsFragment.mostLikedSwitch.setChecked(true);
        outcome("You need a karma of 3 to join Selfie Corner. Your karma is 2.");
        assertEquals("Low karma", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(open.selfieActionsFragment.mostLikedSwitch.isChecked());
    }

    @Test
    public void tappingASelfieOpensTheGalleryWhichPagesThroughTheRoom() {
        RoomEndpoints.Room room = rooms().addRoom("Selfie Gallery", "Browse", 0);
        ChatBackend.Account ann = userWithProfile("sf.galann@example.com", "SfGalAnn");
        // Posts are added oldest first and the grid shows newest first, so positions 0, 1 and 2
        // hold third, second and first.
        RoomEndpoints.Post first = selfie(room, ann);
        RoomEndpoints.Post second = selfie(room, ann);
        RoomEndpoints.Post third = selfie(room, ann);
        MainActivity main = mainScreen("sf.browser@example.com", "SfBrowser");
        SelfieRoomActivity open = openSelfieRoom(main, "Selfie Gallery");
        await("the selfies", () -> shown(open).size() == 3);

        // Grid position 1 is the second selfie, and the gallery opens on it.
        SelfieGalleryActivity gallery = openGallery(open, 1);
        assertEquals(second.id, page(gallery).selfie.messageId);
        ViewPager pager = gallery.findViewById(R.id.gallery_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page index 2 holds first; the title is position plus one over the count, here "3/3".
        pager.setCurrentItem(2);
        assertEquals(first.id, page(gallery).selfie.messageId);
        assertEquals("3/3", gallery.getSupportActionBar().getTitle().toString());
        // Page 0 holds the newest selfie, third.
        pager.setCurrentItem(0);
        assertEquals(third.id, page(gallery).selfie.messageId);
    }

    @Test
    public void aSelfieIsLikedReportedOrDeletedByItsOwnerAndTheRoomFollows() {
        RoomEndpoints.Room room = rooms().addRoom("Selfie Judge", "Rate them", 0);
        ChatBackend.Account ann = userWithProfile("sf.judged@example.com", "SfJudged");
        RoomEndpoints.Post anns = selfie(room, ann);
        ChatBackend.Account me = userWithProfile("sf.judge@example.com", "SfJudge");
        // The judge's own selfie is newer, so it leads the grid.
        RoomEndpoints.Post mine = selfie(room, me);
        MainActivity main = mainScreen("sf.judge@example.com", "SfJudge");
        SelfieRoomActivity open = openSelfieRoom(main, "Selfie Judge");
        await("the selfies", () -> shown(open).equals(List.of(mine.message, anns.message)));

        // Position 1 is Ann's selfie; on another user's selfie the delete control is GONE.
        SelfieGalleryActivity gallery = openGallery(open, 1);
        SelfieItemFragment annsPage = page(gallery);
        assertEquals(View.GONE, annsPage.getView().findViewById(R.id.btn_delete_selfie_container).getVisibility());
        annsPage.likeButton.performClick();
        agree();
        outcome(main.getString(R.string.like_selfie_success));
        // The backend records the like under the liker's id.
        assertTrue(anns.likes.containsKey(me.id));
        dialog().dismiss();

        annsPage.reportButton.performClick();
        agree();
        outcome(main.getString(R.string.report_selfie_success));
        assertTrue(anns.reports.contains(me.id));
        dialog().dismiss();
        // The reported selfie is gone from the room at its next reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(room.refreshTime));
        // After that reload only the judge's own selfie is left.
        await("the room without the reported selfie", () -> shown(open).equals(List.of(mine.message)));

        // With Ann's selfie gone, position 0 is the judge's own. On one's own selfie the like
        // control is GONE and delete is offered.
        SelfieGalleryActivity own = openGallery(open, 0);
        SelfieItemFragment myPage = page(own);
        assertEquals(View.GONE, myPage.getView().findViewById(R.id.btn_like_container).getVisibility());
        myPage.deleteButton.performClick();
        agree();
        outcome(main.getString(R.string.delete_selfie_success));
        assertFalse(room.posts.contains(mine));
        // Confirming the success alert closes the gallery.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(own.isFinishing());
        // The next timed reload leaves the grid empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(room.refreshTime));
        await("the room without the deleted selfie", () -> shown(open).isEmpty());
    }

    @Test
    public void aChatWithASelfiesOwnerOpensTheConversation() {
        RoomEndpoints.Room room = rooms().addRoom("Selfie Chat", "Meet", 0);
        ChatBackend.Account ann = userWithProfile("sf.chatann@example.com", "SfChatAnn");
        selfie(room, ann);
        MainActivity main = mainScreen("sf.chatter@example.com", "SfChatter");
        // The chatter's account exists on the backend once mainScreen has created it, so it can be
        // looked up by email.
        ChatBackend.Account me = backend.account("sf.chatter@example.com");
        SelfieRoomActivity open = openSelfieRoom(main, "Selfie Chat");
        await("the selfie", () -> shown(open).size() == 1);

        SelfieGalleryActivity gallery = openGallery(open, 0);
        page(gallery).startChatButton.performClick();
        agree();
        // The chat opens with the owner's nickname in "user_phone", and the backend records the
        // chat as "chatterId>ownerId".
        Intent chat = awaitStarted(gallery, ConversationActivity.class).intent;
        assertEquals("SfChatAnn", chat.getStringExtra("user_phone"));
        assertTrue(SelfieEndpoints.instance.chats.contains(me.id + ">" + ann.id));
    }

    @Test
    public void theLikesButtonListsWhoLikedMySelfiesAndOffersThePowerUp() {
        RoomEndpoints.Room room = rooms().addRoom("Selfie Fans", "Likes", 0);
        ChatBackend.Account me = userWithProfile("sf.liked@example.com", "SfLiked");
        RoomEndpoints.Post mine = selfie(room, me);
        ChatBackend.Account fan = userWithProfile("sf.fan@example.com", "SfFan");
        mine.likes.put(fan.id, new Date());
        MainActivity main = mainScreen("sf.liked@example.com", "SfLiked", 50);
        SelfieRoomActivity open = openSelfieRoom(main, "Selfie Fans");

        open.selfieActionsFragment.getView().findViewById(R.id.btn_likes).performClick();
        SelfieLikesActivity likes = next(open, SelfieLikesActivity.class);
        // The likes list fragment is found by LikesFragment.TAG.
        LikesFragment list = (LikesFragment) likes.getSupportFragmentManager().findFragmentByTag(LikesFragment.TAG);
        await("the fan", () -> list.adapter.getItemCount() == 1);
        assertEquals("SfFan", list.adapter.likes.get(0).getUser().getNickname());

        ChatBackend.Account second = userWithProfile("sf.fan2@example.com", "SfFanToo");
        mine.likes.put(second.id, new Date());
        // A pull-to-refresh is run through the private listener field, as in RoomsTest.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(list.swipeRefresh, "mListener");
        refresh.onRefresh();
        await("both fans", () -> list.adapter.getItemCount() == 2);
        // Both likes are also stored locally; the test counts the selfieLikes table's rows
        // directly through the database's open helper.
        try (Cursor rows = AnonymousChatDataBase.getInstance().getOpenHelper()
                .getReadableDatabase().query("SELECT count(*) FROM selfieLikes")) {
            rows.moveToFirst();
            assertEquals(2, rows.getInt(0));
        }

        // Only a premium user may chat with a fan: the others are offered the power-up.
        list.likesList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.likesList.layout(0, 0, 1080, 2000);
        // Taps the first fan's row; the dialog that follows has a neutral button that leads to
        // PowerUpActivity.
        list.likesList.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        awaitStarted(likes, PowerUpActivity.class);
    }

    @Test
    public void theFilterScreenFiltersTheRoomsSelfies() {
        RoomEndpoints.Room room = rooms().addRoom("Selfie Filter", "Only some", 0);
        ChatBackend.Account woman = userWithProfile("sf.woman@example.com", "SfWoman");
        ChatBackend.Account man = userWithProfile("sf.man@example.com", "SfMan");
        man.profile.addProperty("gender", "male");
        RoomEndpoints.Post hers = selfie(room, woman);
        // His selfie is newer, so it comes first.
        RoomEndpoints.Post his = selfie(room, man);
        MainActivity main = mainScreen("sf.filterer@example.com", "SfFilterer");
        SelfieRoomActivity open = openSelfieRoom(main, "Selfie Filter");
        await("both selfies", () -> shown(open).equals(List.of(his.message, hers.message)));

        // The filter menu item has an action view, so the click goes to that view rather than
        // through the options-item callback.
        shadowOf(open).getOptionsMenu().findItem(R.id.menu_filter).getActionView().performClick();
        // Peeks at the for-result start without consuming it, so its request can still be answered
        // after next has taken the filter screen.
        ShadowActivity.IntentForResult request = shadowOf(open).peekNextStartedActivityForResult();
        FilterUsersActivity filter = next(open, FilterUsersActivity.class);
        // The selfies flag is set when the filter screen is opened from a selfie room.
        assertTrue(filter.selfies);
        chooseGender(filter, main.getString(R.string.gender_male));
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(filter.isFinishing());
        // The filter screen's result code and intent are delivered back to the selfie room by
        // hand.
        shadowOf(open).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        idle();

        // With the male filter applied, only the male user's selfie remains.
        await("his selfie only", () -> shown(open).equals(List.of(his.message)));
    }

    /** Ticks one gender in the filter screen's gender dialog. */
    private void chooseGender(FilterUsersActivity filter, String item) {
        // Opens the gender dialog; the list is then measured, AT_MOST 800 high, so its rows exist
        // as children.
        filter.findViewById(R.id.gender_filter).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.filter_dialog_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are read as TextViews, and each row whose label matches exactly is clicked,
            // which ticks it.
            if (item.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
            }
        }
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after OK so the choice reaches the filter screen before Apply is pressed.
        idle();
    }
}
