/*
 * Drives the app's ad features through its real screens: the feedback screen's banner, the
 * in-house ad panels in the home tabs, the interstitial shown on leaving a chat room, the rate
 * panel, and reward videos in the credits store. Each test first puts "ads" and "ads_count" on a
 * backend profile, signs that user in with AppTest's start flow, and then moves around with the
 * helpers tab, openRoom, creditsStore and watchVideo. The tests wait for network answers with
 * await. The ad list and the fill switch are static and shared by the whole run, so stopAds resets
 * them after every test. The tab helpers need a MainActivity that currently shows its home screen.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.chat.room.RoomsListFragment;
import app.chat.ui2.ChatListFragment;
import app.chat.ui2.ConversationListFragment;
import app.chat.ui2.FeedbackFragment;
import app.chat.ui2.HomeFragment;
import app.chat.ui2.RateAppFragment;
import backend.AdsEndpoints;
import backend.ChatBackend;
import backend.CreditsEndpoints;
import backend.RoomEndpoints;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.FetchProfileActivity;
import dalvinex.anonymous.chat.activity.StartActivity;
import dalvinex.anonymous.chat.fragments.BuyCredits;
import dalvinex.anonymous.chat.utils.AppGlobals;
import h.a.a.m.ads.InHouseAdFragment;

/**
 * Each test runs as a fresh app process against the single backend that AppTest starts for the
 * run.
 */
public class AdsTest extends AppTest {
    private static final String STORE_PAGE = "market://details?id=";
    /** An image shipped with the app, as the stand-in's in-house ads name theirs. */
    private static final String AD_IMAGE = "android.resource://dalvinex.anonymous.chat/drawable/ic_launcher";

    /**
     * AdsEndpoints.instance and MobileAds.fill are static and outlive a test. Without this reset,
     * an ad added by one test would reach the next test's panels, and a no-fill test would leave
     * the following tests without videos.
     */
    @After
    public void stopAds() {
        AdsEndpoints.instance.ads.clear();
        MobileAds.fill = true;
    }

    /** The main screen of a user whose profile says whether ads show, and after how many openings. */
    private MainActivity mainScreen(String email, String nickname, boolean ads, int adsCount) {
        // The ad fields go on the backend account before sign-in, so the profile answer that
        // FetchProfileActivity waits for already carries them.
        JsonObject profile = userWithProfile(email, nickname).profile;
        profile.addProperty("ads", ads);
        profile.addProperty("ads_count", adsCount);
        StartActivity start = signedInStart(email);
        FetchProfileActivity fetch = next(start, FetchProfileActivity.class);
        // FetchProfileActivity finishes once the profile answer has arrived. Its result is handed
        // back to the start screen, which then starts MainActivity, and next checks that it did.
        await("the profile answer", fetch::isFinishing);
        returnResult(start, fetch);
        return next(start, MainActivity.class);
    }

    private static HomeFragment home(MainActivity main) {
        // The cast throws ClassCastException while another navigation item fills the container.
        // This is why the tests select nav_home again before they use a tab.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens a tab of the home screen as a user does and returns its page once it shows. */
    private <T extends Fragment> T tab(MainActivity main, int index, Class<T> type) {
        HomeFragment home = home(main);
        // Selecting the tab is what a user's tap does. idle() then lets the pager attach that page
        // before the child fragments are searched.
        home.tabLayout.getTabAt(index).select();
        idle();
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                // The fully qualified type is the page that hosts a panel, while the imported
                // InHouseAdFragment is the panel held in its adFragment field. Waiting for the
                // panel's resumed flag keeps the tests from reading its views before it has
                // resumed.
                if (page instanceof app.chat.ui2.InHouseAdFragment) {
                    await("the " + type.getSimpleName() + " panel", () -> panel(page).resumed);
                }
                return type.cast(page);
            }
        }
        // Reached when no child of the home screen has the requested type, for example when the
        // index selects a different page.
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    private static InHouseAdFragment panel(Fragment host) {
        return ((app.chat.ui2.InHouseAdFragment) host).adFragment;
    }

    /** Opens the room named {@code name} from the rooms tab, as a user does. */
    private ChatRoomActivity openRoom(MainActivity main, String name) {
        RecyclerView list = tab(main, 1, RoomsListFragment.class).roomsList;
        // A one-slot array lets the await lambda hand the row it found back to this method.
        View[] row = new View[1];
        await("the room " + name, () -> {
            // Tall enough for every room the backend keeps in this run.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            // The measure and layout run again on every poll, because rows can arrive with later
            // answers; getChildAt only reaches rows that a layout has bound.
            list.layout(0, 0, 1080, 20000);
            // Stops at the first match, so any later row with the same name is never clicked.
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                if (shows(list.getChildAt(i), name)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // The click runs the row's own listener. next fails if the main screen then started
        // anything other than ChatRoomActivity.
        row[0].performClick();
        return next(main, ChatRoomActivity.class);
    }

    private static boolean shows(View view, String text) {
        // Only exact text counts: a TextView that shows the name with extra characters does not
        // match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // Searches the children of any ViewGroup depth-first. A plain View that is not a TextView
        // ends the search with false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theBannerLoadsWithItsScreenAndPausesWhenItStops() {
        MainActivity main = mainScreen("ap.banner@example.com", "ApBanner", true, 0);
        main.selectNavigationItem(R.id.nav_feedback);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FeedbackFragment);
        AdView banner = main.findViewById(R.id.ad_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isLoaded());
        // describe collects only visible texts, so this shows that the loaded banner's text is
        // really on screen.
        assertTrue(describe(main).contains("Test ad"));

        main.selectNavigationItem(R.id.nav_home);
        idle();
        // Asserts on the AdView captured earlier, after home has replaced the feedback screen:
        // leaving the screen pauses the banner.
        assertTrue(banner.isPaused());
    }

    @Test
    public void aUserWithoutAdsSeesNone() {
        RoomEndpoints.instance.addRoom("Ap Quiet Room", "No ads here", 0);
        // A banner ad does exist on the backend, so the hidden panel below comes from the user's
        // ads flag and not from an empty ad list.
        AdsEndpoints.instance.ads.add(AdsEndpoints.ad(null, "ads", "Banner", null));
        MainActivity main = mainScreen("ap.noads@example.com", "ApNoAds", false, 1);

        InHouseAdFragment panel = panel(tab(main, 3, ChatListFragment.class));
        // Once adItem is set, the panel has handled the ad answer, and GONE is its decision rather
        // than its state before loading.
        await("the banner ad answer", () -> panel.adItem != null);
        assertEquals(View.GONE, panel.adBanner.getVisibility());

        ChatRoomActivity room = openRoom(main, "Ap Quiet Room");
        room.onBackPressed();
        assertTrue(room.isFinishing());
        assertFalse(room.interstitialAd.interstitial.isOnScreen());
        // The count of openings is never stored for a user without ads.
        assertFalse(AppGlobals.getPrefs().contains("show_chat_screen_ad_counter"));

        main.selectNavigationItem(R.id.nav_feedback);
        idle();
        AdView banner = main.findViewById(R.id.ad_banner);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(banner.isLoaded());
    }

    @Test
    public void theInterstitialShowsOnLeavingEveryAdsCountOpenings() {
        RoomEndpoints.instance.addRoom("Ap Ad Room", "Ads on leaving", 0);
        // With ads_count 2, the first opening stores 1. The second opening reaches 2 and loads the
        // interstitial, and showing it sets the count back to 0.
        MainActivity main = mainScreen("ap.interstitial@example.com", "ApInter", true, 2);

        // The first opening is below the user's ads count: leaving just closes the room.
        ChatRoomActivity room = openRoom(main, "Ap Ad Room");
        assertNull(room.interstitialAd);
        room.onBackPressed();
        assertTrue(room.isFinishing());
        assertEquals(1, AppGlobals.getIntPref("show_chat_screen_ad_counter"));

        // The second one loads the interstitial, and leaving shows it instead of closing.
        room = openRoom(main, "Ap Ad Room");
        assertNotNull(room.interstitialAd.interstitial);
        room.onBackPressed();
        assertFalse(room.isFinishing());
        assertTrue(room.interstitialAd.interstitial.isOnScreen());
        assertEquals(0, AppGlobals.getIntPref("show_chat_screen_ad_counter"));

        // Once the ad is closed, leaving closes the room.
        room.interstitialAd.interstitial.close();
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    @Test
    public void withNoInterstitialToShowTheDismissListenerClosesTheScreen() {
        // Without fill, the room still creates its interstitialAd wrapper, but the wrapper's
        // interstitial stays null.
        MobileAds.fill = false;
        RoomEndpoints.instance.addRoom("Ap Unfilled Room", "No fill", 0);
        MainActivity main = mainScreen("ap.nofill@example.com", "ApNoFill", true, 1);

        ChatRoomActivity room = openRoom(main, "Ap Unfilled Room");
        assertNotNull(room.interstitialAd);
        assertNull(room.interstitialAd.interstitial);
        room.onBackPressed();
        assertTrue(room.isFinishing());
        // No ad was shown, so the count of openings keeps growing.
        assertEquals(1, AppGlobals.getIntPref("show_chat_screen_ad_counter"));
    }

    @Test
    public void theInHousePanelShowsItsAdOpensItsLinkAndHidesWhenItEnds() {
        // The arguments are the image, the package the click opens, the title and the description.
        JsonObject puzzle = AdsEndpoints.ad(AD_IMAGE, "com.example.puzzle", "Puzzle Time", "Our puzzle game");
        AdsEndpoints.instance.ads.add(puzzle);
        MainActivity main = mainScreen("ap.inhouse@example.com", "ApInHouse", true, 0);

        // The friends tab's panel takes every kind of ad; the messages tab's takes only the rate panel.
        ChatListFragment friends = tab(main, 3, ChatListFragment.class);
        InHouseAdFragment panel = panel(friends);
        assertEquals(InHouseAdFragment.AdMode.ALL, panel.adMode);
        await("the ad card", () -> panel.bannerContainer.getVisibility() == View.VISIBLE);
        assertEquals("Puzzle Time", panel.adTitle.getText().toString());
        assertEquals("Our puzzle game", panel.adDescription.getText().toString());
        InHouseAdFragment ratesOnly = panel(tab(main, 2, ConversationListFragment.class));
        assertEquals(InHouseAdFragment.AdMode.RATE, ratesOnly.adMode);
        await("the messages tab's ad", () -> ratesOnly.adItem != null);
        // The messages tab's panel received the same puzzle ad, but in RATE mode its card stays
        // hidden.
        assertEquals(View.GONE, ratesOnly.bannerContainer.getVisibility());

        // Clicking the banner starts ACTION_VIEW on the store page of the ad's package.
        panel.getView().findViewById(R.id.banner).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE + "com.example.puzzle", store.getDataString());

        // The ad ends: the next time the screen shows, the panel stays hidden.
        AdsEndpoints.instance.ads.remove(puzzle);
        // Switching to feedback and back to home shows the home screen again, and its panels ask
        // get_ads.php anew.
        main.selectNavigationItem(R.id.nav_feedback);
        main.selectNavigationItem(R.id.nav_home);
        idle();
        // The count is taken before the tab opens, so the await below waits for the request made
        // by this showing and not an earlier one.
        int asked = backend.answered("get_ads.php");
        InHouseAdFragment again = panel(tab(main, 3, ChatListFragment.class));
        await("the ad answer", () -> backend.answered("get_ads.php") > asked);
        assertEquals(View.GONE, again.bannerContainer.getVisibility());
    }

    @Test
    public void theRatePanelLeadsToFeedbackTheReviewFlowOrTheStore() {
        AdsEndpoints.instance.ads.add(AdsEndpoints.ad(null, "rate", null, null));
        // With ads set to false, the rate panel still shows, so that panel does not depend on the
        // user's ads flag.
        MainActivity main = mainScreen("ap.rate@example.com", "ApRate", false, 0);
        // The app was installed three days ago: the rate panel may show.
        AppGlobals.setLongPref("first_start_timestamp", System.currentTimeMillis() - 3 * 24 * 3_600_000L);

        RateAppFragment rate = ratePanel(main);
        // "No" to enjoying the app opens the feedback question. "Yes" there opens FeedbackFragment
        // and clears should_show_in_house_rate_panel.
        rate.getView().findViewById(R.id.btn_enjoy_app_no).performClick();
        idle();
        assertEquals(View.VISIBLE, rate.giveFeedbackContainer.getVisibility());
        rate.getView().findViewById(R.id.btn_feedback_yes).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FeedbackFragment);
        assertFalse(AppGlobals.getBooleanPref("should_show_in_house_rate_panel"));

        // An ad that asks for the store's review marks it, and the home screen runs it when it next shows.
        AdsEndpoints.instance.ads.set(0, AdsEndpoints.ad(null, "system_rate", null, null));
        main.selectNavigationItem(R.id.nav_home);
        idle();
        tab(main, 2, ConversationListFragment.class);
        // The messages tab's panel reads the system_rate ad and sets should_show_rate_panel. The
        // home screen's next showing starts the review and clears the flag.
        await("the review's mark", () -> AppGlobals.getBooleanPref("should_show_rate_panel"));
        main.selectNavigationItem(R.id.nav_feedback);
        main.selectNavigationItem(R.id.nav_home);
        idle();
        assertFalse(AppGlobals.getBooleanPref("should_show_rate_panel"));
        // The flow ran to its end: its completion cleared the review info.
        assertFalse(home(main).reviewPending);
        assertNull(home(main).reviewInfo);

        // Two days after the feedback the panel asks again; this time the user rates the app in the store.
        AdsEndpoints.instance.ads.set(0, AdsEndpoints.ad(null, "rate", null, null));
        // 49 hours back is just past the two days since the last dismissal.
        AppGlobals.setLongPref("rate_panel_last_time_dismissed", System.currentTimeMillis() - 49 * 3_600_000L);
        main.selectNavigationItem(R.id.nav_feedback);
        main.selectNavigationItem(R.id.nav_home);
        idle();
        rate = ratePanel(main);
        rate.getView().findViewById(R.id.btn_enjoy_app_yes).performClick();
        idle();
        assertEquals(View.VISIBLE, rate.rateAppContainer.getVisibility());
        // Agreeing to rate opens the store page of the app's own package, sets
        // dont_show_rate_dialog and hides the hosting panel's rate container.
        rate.getView().findViewById(R.id.btn_rate_app_yes).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(STORE_PAGE + main.getPackageName(), store.getDataString());
        assertTrue(AppGlobals.getBooleanPref("dont_show_rate_dialog"));
        // The rate panel's listener is the InHouseAdFragment that hosts it.
        assertEquals(View.GONE, ((InHouseAdFragment) rate.listener).ratePanelContainer.getVisibility());
    }

    /** Opens the credits store from the drawer, once its reward video has loaded. */
    private BuyCredits creditsStore(MainActivity main) {
        main.selectNavigationItem(R.id.nav_buy_credit);
        BuyCredits store = next(main, BuyCredits.class);
        // rewardedAd stays null until a video has loaded, and watchVideo reads it straight away.
        await("the reward video", () -> store.rewardedAd != null);
        return store;
    }

    /** Taps "watch video" and, in the dialog it opens, the watch button; returns the video on screen. */
    private RewardedAd watchVideo(BuyCredits store) {
        store.watchVideoButton.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(store.rewardedAd.isOnScreen());
        return store.rewardedAd;
    }

    @Test
    public void aRewardVideoWatchedToTheEndEarnsCreditsAndOneClosedEarlyNothing() {
        MainActivity main = mainScreen("ap.reward@example.com", "ApReward", false, 0);
        ChatBackend.Account account = backend.accountsByEmail.get("ap.reward@example.com");

        BuyCredits store = creditsStore(main);
        // Closing early must make no requestreward.php call, so the answer count is compared
        // before and after.
        int requests = backend.answered("requestreward.php");
        watchVideo(store).close();
        idle();
        assertEquals(requests, backend.answered("requestreward.php"));
        assertEquals(0, AppGlobals.getIntPref("unrewarded_ads_count"));
        assertEquals(0, CreditsEndpoints.instance.credits(account));
        store.finish();

        store = creditsStore(main);
        TextView balance = store.totalCreditsText;
        watchVideo(store).watchToEnd();
        // The account starts at 0 credits, so a full video must bring the balance shown on screen
        // to exactly REWARD_CREDITS.
        await("the new balance", () -> balance.getText().toString().equals(String.valueOf(AdsEndpoints.REWARD_CREDITS)));
        assertEquals(AdsEndpoints.REWARD_CREDITS, CreditsEndpoints.instance.credits(account));
        assertEquals(0, AppGlobals.getIntPref("unrewarded_ads_count"));
        store.finish();

        // After three videos within four hours no more are offered.
        AppGlobals.getPrefs().edit().putInt("watched_reward_ads_count", 3).apply();
        main.selectNavigationItem(R.id.nav_buy_credit);
        store = next(main, BuyCredits.class);
        // A store opened with the cap reached disables the button and shows noRewardText. No wait
        // for a video is needed here.
        assertFalse(store.watchVideoButton.isEnabled());
        assertEquals(View.VISIBLE, store.noRewardText.getVisibility());
    }

    @Test
    public void theStoreOffersTheNextVideoOnReturnFromOneWatched() {
        BuyCredits store = creditsStore(mainScreen("ap.again@example.com", "ApAgain", false, 0));
        RewardedAd video = watchVideo(store);
        // The video covers the store, which resumes when it ends.
        ReflectionHelpers.callInstanceMethod(Activity.class, store, "performPause");
        video.watchToEnd();
        ReflectionHelpers.callInstanceMethod(Activity.class, store, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "test"));
        // A different rewardedAd object means the store loaded the next video when it resumed.
        await("the next video", () -> store.rewardedAd != video);

        assertEquals(View.GONE, store.loadingRewardPanel.getVisibility());
        assertEquals(View.VISIBLE, store.watchRewardPanel.getVisibility());
        assertTrue(store.watchVideoButton.isEnabled());
    }

    /** The rate panel in the messages tab, where its panel shows at the top. */
    private RateAppFragment ratePanel(MainActivity main) {
        InHouseAdFragment panel = panel(tab(main, 2, ConversationListFragment.class));
        // The messages tab's panel sits at the top. The panel's view must exist before its buttons
        // can be clicked.
        assertEquals(InHouseAdFragment.AdPosition.TOP, panel.adPosition);
        await("the rate panel", () -> panel.ratePanel != null && panel.ratePanel.getView() != null);
        assertEquals(View.VISIBLE, panel.ratePanelContainer.getVisibility());
        return panel.ratePanel;
    }
}
