/*
 * Exercises the chat's media features under Robolectric: stickers, picked and resized images,
 * unreadable images, the image gallery and a camera photo posted to a selfie room. Each test seeds
 * accounts, friendships, messages and rooms through the backend endpoint singletons, then opens
 * screens by tapping as a user would. await and idle let asynchronous work run before each
 * assertion. Where a screen returns a result, the test passes it back to its caller with
 * returnResult or receiveResult. The private helpers open a friend's conversation, count listed
 * messages, answer the image chooser, and search dialogs and list rows for a given text.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import app.chat.room.RoomsListFragment;
import app.chat.ui2.CameraFragment;
import app.chat.ui2.ChatListFragment;
import app.chat.ui2.HomeFragment;
import app.chat.ui2.ImagePreviewFragment;
import app.util.AppUtils;
import backend.ChatBackend;
import backend.ConversationEndpoints;
import backend.MediaEndpoints;
import backend.RoomEndpoints;
import backend.SocialEndpoints;
import camera.CameraStandIn;
import dalvinex.anonymous.chat.activity.CameraActivity;
import dalvinex.anonymous.chat.activity.ImageGalleryActivity;
import dalvinex.anonymous.chat.activity.PreviewActivity;
import dalvinex.anonymous.chat.activity.SelfieRoomActivity;
import dalvinex.anonymous.chat.messages.ConversationActivity;

public class MediaTest extends AppTest {
    /**
     * Shared MediaEndpoints instance; the tests read its sticker list, stored files and per-URL
     * load counts to check what the app fetched and uploaded.
     */
    private final MediaEndpoints media = MediaEndpoints.instance;

    /** Signs {@code email} in and opens the conversation with a friend from the friends tab. */
    private ConversationActivity conversationWithFriend(String email, ChatBackend.Account friend) {
        ChatBackend.Account me = userWithProfile(email, email.substring(0, email.indexOf('@')));
        // The friendship is made before the main screen opens, so the friends tab has the friend
        // to list.
        SocialEndpoints.instance.befriend(me.id, friend.id);
        MainActivity main = mainScreen(email, me.profile.get("nickname").getAsString());
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(3);
        // The home fragment's tab adapter holds one fragment per page; index 3 is the friends
        // list, the same page selected just above.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView friends = ((ChatListFragment) home.tabAdapter.fragments.get(3)).friendsList;
        // The list fills asynchronously, so the test waits for a row; the first row is then
        // clicked, so the friend must be listed first.
        await("the friend in the list", () -> friends.getChildCount() > 0);
        friends.getChildAt(0).performClick();
        // The row click starts the conversation, which next returns as the running
        // ConversationActivity.
        return next(main, ConversationActivity.class);
    }

    /** The messages that the chat screen lists. */
    private static int shownMessages(ConversationActivity chat) {
        RecyclerView.Adapter<?> adapter = chat.conversationFragment.conversationList.getAdapter();
        // Reports zero while the list is hidden or has no adapter yet, so await can poll this
        // before the chat has loaded.
        return chat.conversationFragment.conversationList.isShown() && adapter != null ? adapter.getItemCount() : 0;
    }

    /** Taps the image button and answers the system chooser (request 2) with {@code picked}. */
    private void pickImage(ConversationActivity chat, Uri picked) {
        // CAMERA is granted before the tap, so the chooser is the next activity the tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.btn_attach_image).performClick();
        idle();
        // Takes the chooser request off the queue; its intent is reused below as the key for the
        // result.
        ShadowActivity.IntentForResult chooser = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The result carries the picked Uri as its data, the way a gallery app returns a chosen
        // image.
        shadowOf(chat).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    /**
     * Scans every dialog shown so far, not only the latest, and matches only one that is still
     * showing and whose message text equals text exactly.
     */
    private static boolean alertShown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && text.contentEquals(message.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStickerPanelLoadsTheStickersAndAPickedStickerIsSentToTheChat() {
        ChatBackend.Account pal = userWithProfile("md.sticker.pal@example.com", "MdStickerPal");
        ConversationActivity chat = conversationWithFriend("md.sticker@example.com", pal);

        GridView grid = chat.findViewById(R.id.gifs_grid_view);
        // Waits until the grid has one cell per sticker the backend serves, before the panel is
        // opened.
        await("the stickers in the panel", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == media.stickers.size());
        chat.findViewById(R.id.btn_attach_gif).performClick();
        idle();
        assertTrue(chat.collectionsFragment.panelOpen);
        // Position 2 with id 2 picks the third sticker, media.stickers.get(2), which the preview
        // then titles Heart.
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        // Peeked rather than taken, so next can still open the preview; the sticker preview uses
        // request code 3.
        ShadowActivity.IntentForResult request = shadowOf(chat).peekNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        PreviewActivity preview = next(chat, PreviewActivity.class);
        assertEquals("Heart", preview.getTitle().toString());
        shadowOf(preview).clickMenuItem(R.id.menu_send);
        // The preview's send result is passed back to the chat, which then sends the sticker.
        returnResult(chat, preview);

        await("the sticker in the chat", () -> shownMessages(chat) == 1);
        // A sticker message carries the sticker's URL as its text, so the URL is read from the
        // same entry that was tapped.
        String heart = media.stickers.get(2).get("url").getAsString();
        List<ConversationEndpoints.Message> sent = ConversationEndpoints.instance.between(pal, backend.account("md.sticker@example.com"));
        assertEquals("sticker", sent.get(0).type);
        assertEquals(heart, sent.get(0).text);
        // loads counts fetches of that URL, so the chat also downloaded the sticker's picture to
        // show it.
        await("the sticker's picture", () -> media.loads(heart) > 0);
    }

    @Test
    public void aChosenImageIsResizedUploadedAndShownInTheChat() throws Exception {
        ChatBackend.Account pal = userWithProfile("md.image.pal@example.com", "MdImagePal");
        ConversationActivity chat = conversationWithFriend("md.image@example.com", pal);
        // The picked file lives in the app's cache and is written before the pick, so the app can
        // read it.
        File picture = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(MediaEndpoints.png(2400, 1200, 0x3366CC));
        }

        pickImage(chat, Uri.fromFile(picture));
        assertTrue(chat.findViewById(R.id.attached_image_panel).isShown());
        chat.findViewById(R.id.send_button).performClick();

        // Both conditions are awaited so that get(0) below finds the stored message.
        await("the image in the chat", () -> shownMessages(chat) == 1
                && !ConversationEndpoints.instance.between(pal, backend.account("md.image@example.com")).isEmpty());
        ConversationEndpoints.Message sent = ConversationEndpoints.instance.between(pal, backend.account("md.image@example.com")).get(0);
        assertEquals("image", sent.type);
        // The message text names the uploaded file, which media returns as bytes to decode.
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(media.file(sent.text)));
        // The test expects the 2400×1200 picture scaled by 0.8 to 1920×960, keeping its 2:1 ratio.
        assertEquals(1920, uploaded.getWidth());
        assertEquals(960, uploaded.getHeight());
    }

    @Test
    public void anImageThatCantBeReadIsReportedWithTheAppsError() {
        ChatBackend.Account pal = userWithProfile("md.broken.pal@example.com", "MdBrokenPal");
        ConversationActivity chat = conversationWithFriend("md.broken@example.com", pal);
        // Counts upload requests before the attempt, so the last assertion proves that no
        // sendimage.php request was made.
        int uploads = backend.answered("sendimage.php");

        // gone.jpg is never written, so the app cannot read the picked image.
        pickImage(chat, Uri.fromFile(new File(chat.getCacheDir(), "gone.jpg")));
        chat.findViewById(R.id.send_button).performClick();

        await("the error alert", () -> alertShown("Cannot send attached image!"));
        assertEquals(uploads, backend.answered("sendimage.php"));
    }

    @Test
    public void tappingAnImageInTheChatOpensTheGalleryOfItsImages() {
        ChatBackend.Account pal = userWithProfile("md.gallery.pal@example.com", "MdGalleryPal");
        ChatBackend.Account me = userWithProfile("md.gallery@example.com", "md.gallery");
        // putFile's return value is what each message carries and what loads is later queried
        // with.
        String first = media.putFile("/media/images/gallery-1.png", "image/png", MediaEndpoints.png(300, 200, 0x22AA88));
        String second = media.putFile("/media/images/gallery-2.png", "image/png", MediaEndpoints.png(200, 300, 0xAA2288));
        // Both images are delivered before the chat opens, so it lists two messages at once.
        ConversationEndpoints.instance.deliver(pal, me, first, "image");
        ConversationEndpoints.instance.deliver(pal, me, second, "image");
        ConversationActivity chat = conversationWithFriend("md.gallery@example.com", pal);
        await("the images in the chat", () -> shownMessages(chat) == 2);

        RecyclerView list = chat.conversationFragment.conversationList;
        // The click goes to the image view inside the first row, not to the row itself.
        View firstImage = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentMessageChat);
        firstImage.performClick();
        ImageGalleryActivity gallery = next(chat, ImageGalleryActivity.class);
        ViewPager pages = gallery.findViewById(R.id.gallery_viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        // The gallery's action bar title counts pages as current/total, 1/2 on the first image.
        await("the first image", () -> media.loads(first) > 0 && "1/2".contentEquals(gallery.getSupportActionBar().getTitle()));

        pages.setCurrentItem(1);
        await("the second image", () -> media.loads(second) > 0 && "2/2".contentEquals(gallery.getSupportActionBar().getTitle()));
    }

    @Test
    public void aPhotoTakenForTheSelfieRoomGoesThroughThePreviewBackToTheRoom() {
        ChatBackend.Account me = userWithProfile("md.photo@example.com", "MdPhoto");
        // The room is created before the main screen opens, so the rooms tab lists it.
        RoomEndpoints.Room room = RoomEndpoints.instance.addRoom("MdPhoto selfies", "Selfies of the photo test", 0);
        MainActivity main = mainScreen("md.photo@example.com", "MdPhoto");
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(1);
        // Index 1 of the home tab adapter is the rooms list, matching the page selected just
        // above.
        RecyclerView rooms = ((RoomsListFragment) home.tabAdapter.fragments.get(1)).roomsList;
        // The row is found by the room's name, as its position in the list is not fixed.
        await("the selfie room in the list", () -> rowShowing(rooms, room.name) != null);
        rowShowing(rooms, room.name).performClick();
        SelfieRoomActivity selfies = next(main, SelfieRoomActivity.class);

        // Adding a selfie asks the camera (request 2) once the backend allows an upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        selfies.findViewById(R.id.btn_add_selfie).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The camera request is peeked and then kept, so its intent can key the result that is
        // returned later.
        await("the camera", () -> shadowOf(selfies).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(selfies).peekNextStartedActivityForResult();
        CameraActivity camera = next(selfies, CameraActivity.class);
        CameraFragment capture = (CameraFragment) camera.getSupportFragmentManager().findFragmentByTag("capture");
        // The capture button is tapped only once the fragment's camera is open and in session.
        await("the camera's preview and capture", () -> capture.camera != null && capture.camera.isInSession());

        camera.findViewById(R.id.camera_capture_button).performClick();
        await("the photo's preview", () -> camera.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ImagePreviewFragment);
        // The photo must be saved at the app's image file path and must be the last picture
        // CameraStandIn recorded.
        File photo = AppUtils.getImageFile(camera);
        assertEquals(photo, CameraStandIn.pictures.get(CameraStandIn.pictures.size() - 1));
        camera.findViewById(R.id.accept_image_button).performClick();
        // Accepting finishes the camera with RESULT_OK; that result is handed to the selfie room
        // by hand below.
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        shadowOf(selfies).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Passes once the room has a post whose sender is the very same account object as me.
        await("the selfie in the room", () -> room.posts.stream().anyMatch(post -> post.sender == me));
    }

    /** The row of a list that shows {@code text} somewhere, or null. */
    private static View rowShowing(RecyclerView list, String text) {
        // Only attached children are scanned, so a row must be laid out to be found; the first
        // match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for any TextView whose text equals text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
