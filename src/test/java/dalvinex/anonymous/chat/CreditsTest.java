/*
 * Robolectric tests of the credits store, run against the app's fake backend endpoints and the
 * fake store that `PlayBilling.current()` returns. Each test seeds an account, opens the main
 * screen, then opens the store from the drawer and waits for its balance. It then drives packs,
 * promo codes or connectivity and checks both the screen and the backend's credit count. Every
 * store screen opened here is recorded in `opened` and destroyed after the test. The static
 * helpers take an `AppTest` so they do not depend on this class's state.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.billing2.BillingManager;
import backend.AdsEndpoints;
import backend.ChatBackend;
import backend.CreditsEndpoints;
import billing.PlayBilling;
import dalvinex.anonymous.chat.fragments.BuyCredits;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.views.BillingItem;

public class CreditsTest extends AppTest {
    /** The store screens a test opened; they are left after it, so that none listens on. */
    private final List<Activity> opened = new ArrayList<>();

    @After
    public void leaveTheScreens() {
        leaveAll(this, opened);
    }

    /**
     * Skips screens that are already destroyed, such as the store a test has already left, so the
     * destroy steps never run twice on one activity.
     */
    static void leaveAll(AppTest test, List<Activity> screens) {
        for (Activity screen : screens) {
            if (!screen.isDestroyed()) {
                leave(test, screen);
            }
        }
    }

    /** The main screen of a user, once the store's prices of {@code products} have come in. */
    static MainActivity mainScreenWithPrices(AppTest test, String email, String nickname, String... products) {
        MainActivity main = test.mainScreen(email, nickname);
        // Waits until the loaded price map holds every requested product id. With no ids given,
        // `containsAll` is true at once and nothing is awaited.
        test.await("the store's prices", () -> BillingManager.loadItemPrices().keySet().containsAll(List.of(products)));
        return main;
    }

    /** The main screen of a user, once the store's prices of the credit packs have come in. */
    private MainActivity mainScreenWithPackPrices(String email, String nickname) {
        // These are the product ids of the four packs that
        // `theStoreShowsTheBalanceAndThePacksAtTheStoresPrices` checks on screen.
        return mainScreenWithPrices(this, email, nickname, "hearts_9", "hearts_29", "hearts_69", "hearts_129");
    }

    /** Opens the credits store from the drawer and waits for the balance it shows. */
    private BuyCredits openStore(MainActivity main, int balance) {
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_buy_credit, 0);
        // Runs the posted work so that the store started by the drawer action exists before `next`
        // looks for it.
        idle();
        BuyCredits store = next(main, BuyCredits.class);
        // Recorded before the balance wait, so the screen is still torn down if that wait fails.
        opened.add(store);
        idle();
        // The shown text must equal the decimal form of the balance. For example, 12 must read
        // "12".
        await("the balance", () -> store.totalCreditsText.getText().toString().equals(String.valueOf(balance)));
        return store;
    }

    /**
     * Counts every dialog shown so far in the test. Callers take this count before an action so
     * that `awaitAlert` looks only at dialogs that appear after it.
     */
    static int shownDialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    /** Waits for an alert of this title, shown after {@code shownBefore} dialogs; dismisses it, returns its message. */
    static String awaitAlert(AppTest test, String title, int shownBefore) {
        // A one-slot array lets the lambda hand back the dialog it found, since a lambda cannot
        // assign a local variable.
        Dialog[] alert = {null};
        test.await("the alert " + title, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans only dialogs shown after `shownBefore`, so an older alert with the same title
            // is not matched. `Math.min` keeps the start in range: with `shownBefore` 3 and only 2
            // shown, the sublist is empty. Dismissed dialogs fail `isShowing` and are passed over.
            for (Dialog dialog : shown.subList(Math.min(shownBefore, shown.size()), shown.size())) {
                TextView titleView = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                if (dialog.isShowing() && titleView != null && title.equals(titleView.getText().toString())) {
                    alert[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        // The message is read before the dismiss. The following `idle` lets any work that the
        // dismiss posted run before the caller goes on.
        String message = ((TextView) alert[0].findViewById(android.R.id.message)).getText().toString();
        alert[0].dismiss();
        test.idle();
        return message;
    }

    /** The user leaves a screen (back): it is finished, paused, stopped and destroyed. */
    static void leave(AppTest test, Activity activity) {
        // `finish` alone does not run the lifecycle here, so pause, stop and destroy are called by
        // reflection in that order. `performStop` is called with a boolean and a reason string.
        activity.finish();
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performStop",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "test"));
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performDestroy");
        test.idle();
    }

    /** The device goes offline or back online, and the connectivity check after it has run (15 s on). */
    private void connectivity(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is modelled as no active network at all; online is a connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast is sent after the network state is set, so its receiver reads the new
        // state.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast reaches the screen once its pending frame is drawn; the check runs 15 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }

    @Test
    public void goingOfflineShowsTheNoConnectionNoticeAndComingBackFetchesTheBalance() {
        // Offline, the main screen's snackbar is shown or queued. Back online, it is gone.
        MainActivity main = mainScreen("bl.offline@example.com", "BlOffline");
        connectivity(false);
        assertTrue(main.snackbar.isShownOrQueued());
        connectivity(true);
        assertFalse(main.snackbar.isShownOrQueued());

        BuyCredits store = openStore(main, 0);
        connectivity(false);
        // The offline notice only has to appear somewhere in the store's views.
        assertTrue(describe(store).contains(store.getString(R.string.no_internet_connection)));
        // A reward video was watched to the end but its reward is still to be claimed: coming back
        // online claims it and fetches the balance again.
        AppGlobals.setIntPref("unrewarded_ads_count", 1);
        connectivity(true);
        // The balance starts at 0 here, so after one pending reward is claimed it reads exactly
        // `REWARD_CREDITS`.
        await("the balance fetched again", () -> store.totalCreditsText.getText().toString().equals(String.valueOf(AdsEndpoints.REWARD_CREDITS)));
        assertFalse(store.snackbar.isShownOrQueued());
    }

    @Test
    public void theStoreShowsTheBalanceAndThePacksAtTheStoresPrices() {
        // Credits are granted on the backend before sign-in, so the store must show 12 on its
        // first load.
        CreditsEndpoints.instance.addCredits(userWithProfile("bl.store@example.com", "BlStore"), 12);
        // The count of `inapp.php` answers is taken before the app starts, so the later check
        // covers anything submitted at start-up.
        int submitted = backend.answered("inapp.php");
        MainActivity main = mainScreenWithPackPrices("bl.store@example.com", "BlStore");
        BuyCredits store = openStore(main, 12);

        int[] packs = {R.id.item_small, R.id.item_medium, R.id.item_large, R.id.item_extra_large};
        // Each expected text is the pack's credits view and price view joined by one space, at the
        // fake store's prices.
        String[] texts = {"9 credits $0.99", "29 credits $2.99", "69 credits $5.99", "129 credits $9.99"};
        for (int i = 0; i < packs.length; i++) {
            BillingItem pack = store.findViewById(packs[i]);
            assertEquals(texts[i], pack.creditsView.getText() + " " + pack.priceView.getText());
        }
        // The store reported no purchases on the app's start, so the app submitted none.
        assertEquals(submitted, backend.answered("inapp.php"));
    }

    @Test
    public void aPackLeftUnpaidOrFailedAddsNoCredits() {
        CreditsEndpoints.instance.addCredits(userWithProfile("bl.unpaid@example.com", "BlUnpaid"), 3);
        MainActivity main = mainScreenWithPackPrices("bl.unpaid@example.com", "BlUnpaid");
        BuyCredits store = openStore(main, 3);
        // The count of `purchase.php` answers before the click shows that exactly one request goes
        // with the single launched flow.
        int payloads = backend.answered("purchase.php");

        // The store's default answer: the user leaves the purchase sheet without paying.
        store.findViewById(R.id.item_small).performClick();
        await("the purchase flow", () -> PlayBilling.current().flows().size() == 1);
        idle();
        assertEquals(payloads + 1, backend.answered("purchase.php"));
        assertEquals(List.of("hearts_9"), PlayBilling.current().flows());

        // A failed payment shows the app's failure alert.
        PlayBilling.current().failNextFlow(BillingClient.BillingResponseCode.ERROR);
        int before = shownDialogs();
        store.findViewById(R.id.item_large).performClick();
        assertEquals(main.getString(R.string.purchase_fail_message), awaitAlert(this, main.getString(R.string.purchase_fail_title), before));

        // Neither path changes credits: the screen and the backend both stay at 3, and the store
        // owns nothing.
        assertEquals("3", store.totalCreditsText.getText().toString());
        assertEquals(3, CreditsEndpoints.instance.credits(backend.account("bl.unpaid@example.com")));
        assertTrue(PlayBilling.current().owned().isEmpty());
    }

    @Test
    public void aPaidPackIsVerifiedConsumedAndAddsItsCredits() {
        CreditsEndpoints.instance.addCredits(userWithProfile("bl.paid@example.com", "BlPaid"), 3);
        MainActivity main = mainScreenWithPackPrices("bl.paid@example.com", "BlPaid");
        BuyCredits store = openStore(main, 3);
        // The later check needs at least one new `inapp.php` answer after this count, which shows
        // that the purchase was submitted for verification.
        int verified = backend.answered("inapp.php");

        // The next flow ends paid, so the medium pack becomes owned.
        PlayBilling.current().payNextFlow();
        int before = shownDialogs();
        store.findViewById(R.id.item_medium).performClick();
        assertEquals(main.getString(R.string.purchase_success_message), awaitAlert(this, main.getString(R.string.purchase_success_title), before));

        assertTrue(backend.answered("inapp.php") > verified);
        // 3 seeded credits plus the 29-credit pack make 32.
        assertEquals(32, CreditsEndpoints.instance.credits(backend.account("bl.paid@example.com")));
        // Consumption is awaited because it finishes after the success alert.
        await("the purchase to be consumed", () -> PlayBilling.current().owned().isEmpty());
        // The store, opened again, shows the new balance.
        leave(this, store);
        // Reopening proves the store reads the new balance, 32, and not a stale one. The left
        // screen stays in `opened`, but `leaveAll` skips it as destroyed.
        openStore(main, 32);
    }

    @Test
    public void aPromoCodeTheBackendHoldsAddsItsCredits() {
        userWithProfile("bl.promo@example.com", "BlPromo");
        MainActivity main = mainScreen("bl.promo@example.com", "BlPromo");
        BuyCredits store = openStore(main, 0);

        // The fake backend holds the code "free10", which grants 10 credits to this account that
        // starts at 0.
        store.promoCodeEdit.setText("free10");
        int before = shownDialogs();
        store.findViewById(R.id.btn_submit_promo_code).performClick();
        assertEquals("10 credits have been added to your balance.", awaitAlert(this, "Success", before));
        await("the new balance", () -> store.totalCreditsText.getText().toString().equals("10"));
        // After a successful claim the code field is emptied.
        assertEquals("", store.promoCodeEdit.getText().toString());
    }

    @Test
    public void anUnknownCodeShowsTheBackendsErrorAndAnEmptyOneIsRefusedByTheApp() {
        userWithProfile("bl.badcode@example.com", "BlBadCode");
        MainActivity main = mainScreen("bl.badcode@example.com", "BlBadCode");
        BuyCredits store = openStore(main, 0);

        store.promoCodeEdit.setText("NOSUCH");
        int before = shownDialogs();
        store.findViewById(R.id.btn_submit_promo_code).performClick();
        assertEquals("The code NOSUCH is not valid.", awaitAlert(this, "Failed", before));

        // Counts `applycode.php` answers so the check below shows that the empty code never
        // reached the backend.
        int claims = backend.answered("applycode.php");
        store.promoCodeEdit.setText("");
        store.findViewById(R.id.btn_submit_promo_code).performClick();
        idle();
        // The app itself refuses the empty code with a toast. No request is sent, and the balance
        // stays 0.
        assertEquals(main.getString(R.string.invalid_code_message), ShadowToast.getTextOfLatestToast());
        assertEquals(claims, backend.answered("applycode.php"));
        assertEquals(0, CreditsEndpoints.instance.credits(backend.account("bl.badcode@example.com")));
    }

    @Test
    public void aPurchaseTheAppHasNotProcessedIsSubmittedWhenItConnects() {
        ChatBackend.Account account = userWithProfile("bl.pending@example.com", "BlPending");
        // The user paid for a pack, but the app never got the store's answer (its process ended).
        long order = CreditsEndpoints.instance.order(account, "hearts_69", "{\"username\":\"" + account.id + "\"}");
        PlayBilling.current().own("hearts_69", String.valueOf(order));

        MainActivity main = mainScreen("bl.pending@example.com", "BlPending");
        // Signing in alone must submit and consume the owned purchase. The 69 credits then land on
        // an account that had 0, and the store shows them.
        await("the purchase to be consumed", () -> PlayBilling.current().owned().isEmpty());
        assertEquals(69, CreditsEndpoints.instance.credits(account));
        openStore(main, 69);
    }
}
