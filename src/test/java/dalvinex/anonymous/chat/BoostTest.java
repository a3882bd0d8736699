/*
 * Robolectric tests for the boost, power-up and avatar purchase screens, and for the chat refusals
 * that lead to them. Each test signs a user in with the store's prices loaded, opens a purchase
 * screen from its app button, and checks the perk rows and price labels. It then drives the
 * store's purchase flow through PlayBilling, leaving it unpaid, failing it or paying it, and
 * checks both the backend account's profile and the locally cached profile. Every purchase screen
 * a test builds is recorded in `opened`, and the @After method leaves all of them, so no purchase
 * listener survives into the next test.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.request.Request;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import adapter.AvatarBillingAdapter;
import adapter.AvatarItem;
import adapter.HeaderItem;
import app.chat.ui2.HomeFragment;
import app.chat.ui2.ProfileFragment;
import app.chat.ui2.UsersFragment;
import app.model.Avatar;
import app.ui.boost.AvatarItemsFragment;
import app.ui.boost.BoostFragment;
import app.ui.boost.PowerUpFragment;
import app.util3.UserUtils;
import backend.ChatBackend;
import backend.MainEndpoints;
import backend.RoomEndpoints;
import billing.PlayBilling;
import dalvinex.anonymous.chat.activity.BoostActivity;
import dalvinex.anonymous.chat.activity.BuyAvatarActivity;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.PowerUpActivity;
import dalvinex.anonymous.chat.activity.StartActivity;
import dalvinex.anonymous.chat.activity.UserProfileActivity;
import dalvinex.anonymous.chat.messages.ConversationActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.views.AvatarBillingItem;

public class BoostTest extends AppTest {
    /** The screens with a purchase listener that a test opened; they are left after it. */
    private final List<Activity> opened = new ArrayList<>();

    @After
    public void leaveTheScreens() {
        // JUnit runs @After even when the test failed, so the recorded screens are left on failure
        // too.
        CreditsTest.leaveAll(this, opened);
    }

    /** Builds the screen that {@code from} started, as {@link #next} does, and keeps it to leave. */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        // The screen is added only after next() returns. If next() throws, nothing is recorded for
        // cleanup.
        T activity = next(from, screen);
        opened.add(activity);
        return activity;
    }

    /** The main screen of a user, once the store's prices of boosts, power-ups and avatars and the perks have come in. */
    private MainActivity mainScreenWithPrices(String email, String nickname) {
        // Passes the ten store product ids whose prices the main screen must have before it is
        // returned: three boosts, three power-ups and four avatars. The radio labels and avatar
        // prices asserted below depend on these ids being priced.
        MainActivity main = CreditsTest.mainScreenWithPrices(this, email, nickname, "boost_chat_30_new",
                "boost_chat_90", "boost_chat_180", "powerup_1_week_new", "powerup_1_month_new", "powerup_3_months",
                "avatar2_3", "avatar3", "avatar4_3", "avatar5_3");
        // The await returns only once both preference strings are non-empty, so the perk rows
        // compared later have data to show.
        await("the perks", () -> !AppGlobals.getStringPref("boost_perks").isEmpty()
                && !AppGlobals.getStringPref("power-up-perks").isEmpty());
        return main;
    }

    /** Opens the boost screen with the users tab's boost button; waits for its content. */
    private BoostFragment openBoost(MainActivity main) {
        // The tap only asks Android to start BoostActivity. open() then builds that started screen
        // and records it.
        usersTab(main).requireView().findViewById(R.id.btn_boost).performClick();
        BoostActivity activity = open(main, BoostActivity.class);
        // The cast throws ClassCastException if the fragment under the "boost" tag is of another
        // type, and the next line throws on null if the tag is absent.
        BoostFragment boost = (BoostFragment) activity.getSupportFragmentManager().findFragmentByTag("boost");
        // A non-null profile is the signal that the screen has loaded. The content, perk and radio
        // assertions are made only after it.
        await("the boost screen's profile", () -> boost.profile != null);
        return boost;
    }

    /**
     * Works like openBoost, but uses the power-up button, PowerUpActivity and the "powerup"
     * fragment tag, and waits for that fragment's profile.
     */
    private PowerUpFragment openPowerUp(MainActivity main) {
        usersTab(main).requireView().findViewById(R.id.btn_powerup).performClick();
        PowerUpActivity activity = open(main, PowerUpActivity.class);
        PowerUpFragment powerUp = (PowerUpFragment) activity.getSupportFragmentManager().findFragmentByTag("powerup");
        await("the power-up screen's profile", () -> powerUp.profile != null);
        return powerUp;
    }

    /**
     * Collects the children's texts in layout order, so a comparison with the perk list also
     * checks their order. A child that is not a TextView fails the cast.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String text(RadioButton button) {
        return button.getText().toString();
    }

    /** The user comes back to an activity from the one it started. */
    private void comeBackTo(Activity activity) {
        // Calls Activity's hidden lifecycle methods by reflection. The performResume lookup needs
        // the exact (boolean, String) parameter list, or reflection fails to find the method.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "test"));
        // Runs whatever the resume posted to the main looper before the caller checks the result.
        idle();
    }

    private static ChatBackend.Account account(String email) {
        // Reads the backend's current account record, so a test sees changes the app's requests
        // made to it.
        return backend.account(email);
    }

    @Test
    public void theBoostScreenShowsThePerksAndPricesAndAnUnpaidBoostGrantsNothing() {
        userWithProfile("bl.boost@example.com", "BlBoost");
        MainActivity main = mainScreenWithPrices("bl.boost@example.com", "BlBoost");
        BoostFragment boost = openBoost(main);

        // The content view is visible only when the user has no boost. The other test shows the
        // alert path instead.
        assertEquals(View.VISIBLE, boost.contentView.getVisibility());
        // The perk rows must match the backend's boost perk list, entry by entry and in the same
        // order.
        assertEquals(MainEndpoints.instance.boostPerks, texts(boost.perksContainer));
        // Each label is the duration followed by the store's formatted price in parentheses.
        assertEquals("30 minutes ($0.99)", text(boost.radio30Minutes));
        assertEquals("90 minutes ($1.99)", text(boost.radio90Minutes));
        assertEquals("3 hours ($2.99)", text(boost.radio3Hours));

        // The store's default answer: the user leaves the sheet without paying.
        boost.radio90Minutes.setChecked(true);
        // With no failNextFlow or payNextFlow queued, the store answers this flow in its default
        // way.
        boost.requireView().findViewById(R.id.btn_boost).performClick();
        // flows() holds the product ids of launched flows. Waiting for "boost_chat_90" proves that
        // the checked radio chose the product.
        await("the purchase flow", () -> PlayBilling.current().flows().contains("boost_chat_90"));
        // Lets the store's answer be processed before the account is checked, so the absence of
        // "boost" is not a timing accident.
        idle();
        assertFalse(account("bl.boost@example.com").profile.has("boost"));

        // A failed payment, on the screen opened again, shows the boost's failure alert.
        CreditsTest.leave(this, boost.requireActivity());
        // The reopened screen is a second activity, and open() records it as well.
        boost = openBoost(main);
        boost.radio30Minutes.setChecked(true);
        // Queues an ERROR response for the next purchase flow, so the 30-minute flow launched by
        // the tap below fails.
        PlayBilling.current().failNextFlow(BillingClient.BillingResponseCode.ERROR);
        // Counts the dialogs shown so far, so awaitAlert considers only dialogs shown after this
        // point. Its return value is the message of the alert with the given title.
        int before = CreditsTest.shownDialogs();
        boost.requireView().findViewById(R.id.btn_boost).performClick();
        assertEquals(main.getString(R.string.boost_purchase_fail_message),
                CreditsTest.awaitAlert(this, main.getString(R.string.boost_purchase_fail_title), before));
        // A failed payment leaves the account's profile without "boost", just like the unpaid flow
        // above.
        assertFalse(account("bl.boost@example.com").profile.has("boost"));
    }

    @Test
    public void aPaidBoostIsGrantedAndTheProfileShowsIt() {
        userWithProfile("bl.boosted@example.com", "BlBoosted");
        MainActivity main = mainScreenWithPrices("bl.boosted@example.com", "BlBoosted");
        BoostFragment boost = openBoost(main);

        // The success message below is formatted with "3 hours", the duration chosen by this
        // radio.
        boost.radio3Hours.setChecked(true);
        // The next flow is answered as paid.
        PlayBilling.current().payNextFlow();
        int before = CreditsTest.shownDialogs();
        boost.requireView().findViewById(R.id.btn_boost).performClick();
        assertEquals(main.getString(R.string.boost_purchase_success_message, "3 hours"),
                CreditsTest.awaitAlert(this, main.getString(R.string.boost_purchase_success_title), before));
        // The backend records the granted boost as the string "chat" under "boost".
        assertEquals("chat", account("bl.boosted@example.com").profile.get("boost").getAsString());
        // The purchase leaves the store's owned list only after it is consumed. Waiting keeps an
        // owned purchase from carrying into the next flow.
        await("the purchase to be consumed", () -> PlayBilling.current().owned().isEmpty());

        // Opened again, the screen finds the boost on the profile.
        before = CreditsTest.shownDialogs();
        // The same button on a boosted profile shows the already-boosted alert rather than the
        // purchase content.
        usersTab(main).requireView().findViewById(R.id.btn_boost).performClick();
        open(main, BoostActivity.class);
        assertEquals(main.getString(R.string.already_boosted_message),
                CreditsTest.awaitAlert(this, main.getString(R.string.already_boosted_title), before));
        // The cached profile holds the boost as an enum whose name() is "chat", matching the
        // backend field.
        assertEquals("chat", UserUtils.loadCachedProfile().getBoost().name());
    }

    @Test
    public void thePowerUpScreenShowsItsPerksAndPricesAndOnlyAPaidPowerUpIsGranted() {
        // Follows the same course as the boost tests: perks and labels first, then an unpaid flow,
        // then a paid one on a reopened screen.
        userWithProfile("bl.power@example.com", "BlPower");
        MainActivity main = mainScreenWithPrices("bl.power@example.com", "BlPower");
        PowerUpFragment powerUp = openPowerUp(main);

        assertEquals(MainEndpoints.instance.powerUpPerks, texts(powerUp.perksContainer));
        assertEquals("1 week ($2.99)", text(powerUp.radioPowerUp1));
        assertEquals("1 month ($6.99)", text(powerUp.radioPowerUp2));
        assertEquals("3 months ($14.99)", text(powerUp.radioPowerUp3));

        powerUp.radioPowerUp1.setChecked(true);
        powerUp.requireView().findViewById(R.id.btn_powerup).performClick();
        await("the purchase flow", () -> PlayBilling.current().flows().contains("powerup_1_week_new"));
        // Lets the unpaid answer be handled before "power" is checked to be absent from the
        // backend profile.
        idle();
        assertFalse(account("bl.power@example.com").profile.has("power"));

        CreditsTest.leave(this, powerUp.requireActivity());
        powerUp = openPowerUp(main);
        powerUp.radioPowerUp2.setChecked(true);
        // Queues a paid answer for the 1-month flow that the tap below launches.
        PlayBilling.current().payNextFlow();
        int before = CreditsTest.shownDialogs();
        powerUp.requireView().findViewById(R.id.btn_powerup).performClick();
        assertEquals(main.getString(R.string.powerup_purchase_success_message, "1 month"),
                CreditsTest.awaitAlert(this, main.getString(R.string.powerup_purchase_success_title), before));
        // A paid power-up sets "power" to true on the backend account.
        assertTrue(account("bl.power@example.com").profile.get("power").getAsBoolean());

        before = CreditsTest.shownDialogs();
        usersTab(main).requireView().findViewById(R.id.btn_powerup).performClick();
        // Reopening with an active power-up shows the already-powered-up alert. Its message is
        // compared with a literal string.
        open(main, PowerUpActivity.class);
        assertEquals("Your power-up is on for 1 month.", CreditsTest.awaitAlert(this, main.getString(R.string.already_powerup_title), before));
        // The cached profile reflects the backend's power flag.
        assertTrue(UserUtils.loadCachedProfile().isPowerUp());
    }

    /** The own profile screen, opened from the drawer's header, once it has fetched the profile. */
    private UserProfileActivity openProfile(MainActivity main) {
        // The number of getprofile.php answers is taken before the tap, so the await below waits
        // for a new fetch, not one that was already made.
        int fetched = backend.answered("getprofile.php");
        main.navigationView.getHeaderView(0).findViewById(R.id.nav_btn_edit_profile).performClick();
        UserProfileActivity profile = next(main, UserProfileActivity.class);
        await("the profile", () -> backend.answered("getprofile.php") > fetched);
        return profile;
    }

    /** Opens the avatar shop with the profile screen's upgrade button; its avatar list. */
    private AvatarItemsFragment openShop(UserProfileActivity profile) {
        // The upgrade button starts BuyAvatarActivity. open() builds it and records it for
        // cleanup.
        profile.findViewById(R.id.btn_upgrade_avatar).performClick();
        BuyAvatarActivity shop = open(profile, BuyAvatarActivity.class);
        // Lets the shop's fragments attach before the child fragment manager is searched.
        idle();
        // The avatar list lives in a child fragment of buyAvatarFragment, inside
        // billing_item_container.
        AvatarItemsFragment items = (AvatarItemsFragment) shop.buyAvatarFragment.getChildFragmentManager()
                .findFragmentById(R.id.billing_item_container);
        // A non-null adapter means the list has its items. Row lookups before that would find
        // nothing.
        await("the avatar list", () -> items.avatarAdapter != null);
        return items;
    }

    /** The row that shows this avatar, laid out and bound. */
    private static AvatarBillingItem avatarRow(AvatarItemsFragment items, Avatar avatar) {
        RecyclerView list = items.recyclerView;
        // Measures and lays out the list at 1080 by 20000 pixels, tall enough for every row to be
        // bound. findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < items.avatarAdapter.items.size(); i++) {
            // Header items are skipped. An avatar row is matched by reference, so the adapter must
            // hold the same Avatar object that is passed in.
            if (items.avatarAdapter.items.get(i) instanceof AvatarItem
                    && ((AvatarItem) items.avatarAdapter.items.get(i)).avatar == avatar) {
                // The position in the adapter's items list is used directly as the RecyclerView
                // adapter position.
                return ((AvatarBillingAdapter.AvatarViewHolder) list.findViewHolderForAdapterPosition(i)).avatarView;
            }
        }
        // Fails the test when no avatar row matches, rather than returning null.
        throw new AssertionError("the list shows no " + avatar);
    }

    /** Taps an avatar and answers its info dialog with the action button; the dialog's title. */
    private String tapAvatarAction(AvatarItemsFragment items, Avatar avatar, String action) {
        // A tap on a row opens the "avatar-info" dialog fragment in the list fragment's child
        // fragment manager.
        avatarRow(items, avatar).performClick();
        idle();
        DialogFragment info = (DialogFragment) items.getChildFragmentManager().findFragmentByTag("avatar-info");
        AlertDialog dialog = (AlertDialog) info.getDialog();
        String title = ((TextView) dialog.findViewById(R.id.avatar_info_title)).getText().toString();
        // Checks that the positive button offers the expected action ("Buy" or "Use") before
        // pressing it.
        assertEquals(action, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return title;
    }

    /** What the image view's picture was last requested from (Glide's request on it). */
    private static Object pictureOf(ImageView view) {
        // Glide keeps its request on the view as a tag under this key. The request's "model"
        // field, read by reflection, is what was loaded. The result is null when no request was
        // made.
        Request request = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request == null ? null : ReflectionHelpers.getField(request, "model");
    }

    @Test
    public void theAvatarShopListsTheAvatarsAndOnlyAPaidAvatarIsAdded() {
        // userWithProfile returns the backend account, so the test can check its profile directly
        // after the purchase.
        ChatBackend.Account account = userWithProfile("bl.avatar@example.com", "BlAvatar");
        MainActivity main = mainScreenWithPrices("bl.avatar@example.com", "BlAvatar");
        UserProfileActivity profile = openProfile(main);
        AvatarItemsFragment items = openShop(profile);

        // Item 0 is the header for level 2, titled with level_header formatted with 2.
        assertEquals(main.getString(R.string.level_header, 2), ((HeaderItem) items.avatarAdapter.items.get(0)).title);
        AvatarBillingItem first = avatarRow(items, Avatar.LEVEL_2_FEMALE_1);
        // A level-2 avatar the user doesn't own is NEW, with its store price of $4.99 and its
        // resource picture.
        assertEquals(AvatarBillingItem.State.NEW, first.getCurrentState());
        assertEquals("$4.99", first.priceView.getText().toString());
        assertEquals(Avatar.LEVEL_2_FEMALE_1.getResourceUrl(), pictureOf(first.imageView));
        // The level-3 avatar is LOCKED for this user.
        assertEquals(AvatarBillingItem.State.LOCKED, avatarRow(items, Avatar.LEVEL_3_FEMALE_1).getCurrentState());

        // The store's default answer: the user leaves the sheet without paying.
        assertEquals("Level 2 avatars", tapAvatarAction(items, Avatar.LEVEL_2_FEMALE_1, "Buy"));
        // The "Buy" action launched the flow for "avatar2_3", the product of this avatar.
        await("the purchase flow", () -> PlayBilling.current().flows().contains("avatar2_3"));
        idle();
        // The unpaid flow adds no "avatars" entry to the backend profile.
        assertFalse(account.profile.has("avatars"));

        // In the shop opened again, the user pays.
        CreditsTest.leave(this, items.requireActivity());
        // openShop records the reopened shop as a second activity for cleanup.
        items = openShop(profile);
        // Queues a paid answer for the purchase flow that the "Buy" action below launches.
        PlayBilling.current().payNextFlow();
        int before = CreditsTest.shownDialogs();
        tapAvatarAction(items, Avatar.LEVEL_2_FEMALE_1, "Buy");
        assertEquals(main.getString(R.string.purchase_success_message),
                CreditsTest.awaitAlert(this, main.getString(R.string.purchase_success_title), before));
        JsonArray owned = account.profile.getAsJsonArray("avatars");
        // Exactly one avatar is owned after the paid purchase, and its id is this avatar's id.
        assertEquals(1, owned.size());
        assertEquals(Avatar.LEVEL_2_FEMALE_1.getId(), owned.get(0).getAsInt());
        // The cached profile is updated after the backend, so the test waits until it lists the
        // avatar.
        await("the profile with the avatar", () -> UserUtils.loadCachedProfile().getAvatars() != null
                && UserUtils.loadCachedProfile().getAvatars().contains(Avatar.LEVEL_2_FEMALE_1.getId()));
    }

    @Test
    public void choosingAnOwnedAvatarChangesItOnTheProfileAndInTheDrawer() {
        // No userWithProfile call here. The account comes from mainScreenWithPrices and is fetched
        // below so the test can edit its profile.
        MainActivity main = mainScreenWithPrices("bl.choose@example.com", "BlChoose");
        // The user bought an avatar earlier (on another device).
        ChatBackend.Account account = account("bl.choose@example.com");
        // The owned avatar is put straight onto the backend account before the profile screen
        // fetches it, so that fetch carries it.
        JsonArray bought = new JsonArray();
        bought.add(Avatar.LEVEL_2_FEMALE_2.getId());
        account.profile.add("avatars", bought);
        UserProfileActivity profile = openProfile(main);
        // Waits until the cached profile has an avatars list, so the shop can mark the row as
        // OWNED.
        await("the profile with the avatar", () -> UserUtils.loadCachedProfile().getAvatars() != null);
        AvatarItemsFragment items = openShop(profile);

        AvatarBillingItem owned = avatarRow(items, Avatar.LEVEL_2_FEMALE_2);
        // An owned avatar shows the owned label in place of a price.
        assertEquals(AvatarBillingItem.State.OWNED, owned.getCurrentState());
        assertEquals(main.getString(R.string.avatar_billing_item_owned), owned.priceView.getText().toString());
        assertEquals("$9.99", avatarRow(items, Avatar.LEVEL_3_FEMALE_1).priceView.getText().toString());

        int before = CreditsTest.shownDialogs();
        // On an owned avatar, the positive button is "Use" rather than "Buy".
        tapAvatarAction(items, Avatar.LEVEL_2_FEMALE_2, "Use");
        assertEquals(main.getString(R.string.success_update_profile), CreditsTest.awaitAlert(this, "Success", before));
        // Both the backend account and the cached profile now carry the chosen avatar_id.
        assertEquals(Avatar.LEVEL_2_FEMALE_2.getId(), account.profile.get("avatar_id").getAsInt());
        assertEquals(Avatar.LEVEL_2_FEMALE_2.getId(), UserUtils.loadCachedProfile().getAvatarId());
        // The row is looked up again, since its state changed from OWNED to CURRENT.
        assertEquals(AvatarBillingItem.State.CURRENT, avatarRow(items, Avatar.LEVEL_2_FEMALE_2).getCurrentState());

        // Back on the profile screen, then on the main screen: both show the new avatar.
        CreditsTest.leave(this, items.requireActivity());
        // The profile screen is resumed as if the user came back from the shop. The avatar change
        // should appear after that resume.
        comeBackTo(profile);
        // The profile screen's content is a ProfileFragment in fragment_container.
        ProfileFragment profileFragment = (ProfileFragment) profile.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Waits until Glide's last request on the avatar image is for the new avatar's URL.
        await("the profile's new avatar", () -> Avatar.LEVEL_2_FEMALE_2.getResourceUrl()
                .equals(pictureOf(profileFragment.avatarImage)));
        CreditsTest.leave(this, profile);
        // Resuming the main screen refreshes the drawer header, whose user image is checked
        // without waiting.
        comeBackTo(main);
        assertEquals(Avatar.LEVEL_2_FEMALE_2.getResourceUrl(),
                pictureOf(main.navigationView.getHeaderView(0).findViewById(R.id.nav_user_image)));
    }

    /** Sends a message in the chat and returns the alert that its refusal shows. */
    private AlertDialog refused(ConversationActivity chat, String message) {
        // The dialog count is taken before sending, so only a dialog shown after the send counts
        // as the refusal.
        int before = CreditsTest.shownDialogs();
        ((EditText) chat.findViewById(R.id.write_message_edit_text)).setText(message);
        chat.findViewById(R.id.send_button).performClick();
        // Waits both for a new dialog and for the latest one to be showing before it is returned
        // as an AlertDialog.
        await("the refusal", () -> CreditsTest.shownDialogs() > before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theChatsRefusalsOpenThePowerUpAndTheAvatarShop() {
        ChatBackend.Account bob = userWithProfile("bl.chat.bob@example.com", "BlChatBob");
        ChatBackend.Account me = userWithProfile("bl.chat@example.com", "BlChat");
        // Sends three messages from the user to the other account, with no reply.
        for (String text : new String[] {"Hi", "Hello?", "Still there?"}) {
            ConversationTest.conversations().deliver(me, bob, text);
        }
        // A plain main screen, without store prices, is enough for the refusals.
        MainActivity main = mainScreen("bl.chat@example.com", "BlChat");
        ConversationActivity chat = ConversationTest.openChat(this, main,
                ConversationTest.conversationsTab(this, main, 1), "BlChatBob");
        // The refusal depends on these three messages being loaded into the conversation.
        await("the conversation", () -> ConversationTest.shownCount(chat) == 3);

        // Three messages went unanswered: the refusal's power-up button opens the power-up screen.
        AlertDialog dialog = refused(chat, "Please answer");
        // This refusal's negative button is labeled "Powerup".
        assertEquals("Powerup", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Builds the power-up screen that the button started, and records it for cleanup.
        open(chat, PowerUpActivity.class);

        // Too little karma: its avatars button opens the avatar shop.
        me.profile.addProperty("karma", -5);
        // With karma set to -5 on the backend profile, the same message gets a refusal whose
        // negative button reads "Avatars".
        dialog = refused(chat, "Please answer");
        assertEquals("Avatars", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        open(chat, BuyAvatarActivity.class);

        // A chat room that the karma doesn't reach: its refusal's avatars button opens the shop.
        RoomEndpoints.Room room = RoomEndpoints.instance.addRoom("Bl Karma Room", "For high karma", 50);
        // The dialog count is taken before StartActivity is built, because the room's refusal can
        // be shown while the screens are being set up.
        int before = CreditsTest.shownDialogs();
        // A VIEW intent for the backend's "room/<id>" link opens the app through StartActivity,
        // which goes on to ChatRoomActivity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(backend.url() + "room/" + room.id))).setup().get();
        ChatRoomActivity roomScreen = next(start, ChatRoomActivity.class);
        await("the room's refusal", () -> CreditsTest.shownDialogs() > before && ShadowDialog.getLatestDialog().isShowing());
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Avatars", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The room screen's button also leads to BuyAvatarActivity. Building it here also records
        // it for cleanup.
        open(roomScreen, BuyAvatarActivity.class);
    }
}
