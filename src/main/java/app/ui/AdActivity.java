/*
 * Screen base class that may show an interstitial ad when the user leaves. A persisted counter
 * grows by one on each creation. Once it reaches the user's ad count, onCreate builds a
 * lifecycle-bound interstitial. Back and the options item with the fixed id both go through
 * exitWithAd. That method either finishes the screen or shows the ad and resets the counter, and
 * it stores the counter whenever ads are enabled.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.lifecycle.Lifecycle;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.utils.LifecycleInterstitialAd;

import app.util.AppUtils;
import app.util3.UserUtils;

public class AdActivity extends NetworkActivity {
    public LifecycleInterstitialAd interstitialAd;
    public int adCounter;

    public void exitWithAd() {
        boolean wasShown = false;
        final AdActivity activity = this;
        if (!AppUtils.hasAds()) {
            activity.finish();
        } else {
            LifecycleInterstitialAd lifecycleInterstitialAd = activity.interstitialAd;
            // A set adLoaded flag means the ad was already shown on an earlier exit, so a second
            // exit simply finishes.
            if (lifecycleInterstitialAd == null || lifecycleInterstitialAd.adLoaded) {
                activity.finish();
            } else {
                if (lifecycleInterstitialAd.interstitial != null) {
                    Log.d("LifecycleInterstitialAd", "Showing lifecycle interstitial");
                    lifecycleInterstitialAd.interstitial.show(lifecycleInterstitialAd.activity);
                    wasShown = true;
                    // The activity is not finished while the ad shows; the flag makes the next
                    // exit attempt finish directly.
                    lifecycleInterstitialAd.adLoaded = true;
                } else {
                    Log.d("LifecycleInterstitialAd", "Failed to show lifecycle interstitial. Ad is not loaded.");
                    LifecycleInterstitialAd.InterstitialHandle handle = lifecycleInterstitialAd.handle;
                    if (handle != null) {
                        ((AdDismissListener) handle).activity.finish();
                    }
                }
                if (wasShown) {
                    activity.adCounter = 0;
                }
            }

            // Saved in both ad branches, so the next onCreate adds one to either the reset 0 or
            // the running count.
            AppGlobals.setIntPref("show_chat_screen_ad_counter", activity.adCounter);
        }
    }

    public void onBackPressed() {
        exitWithAd();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        User user = UserUtils.loadCachedProfile();
        adCounter = AppGlobals.getIntPref("show_chat_screen_ad_counter") + 1;
        // For example, an ads count of 3 and a stored counter of 2 give adCounter 3, so an ad is
        // built; an ads count of 0 never builds one.
        if (user != null && user.getAdsCount() > 0 && user.getAdsCount() <= adCounter) {
            LifecycleInterstitialAd ad = new LifecycleInterstitialAd(this, R.string.main_screen_interstitial_id);
            interstitialAd = ad;
            ad.handle = new AdDismissListener(this);
            Lifecycle lifecycle = getLifecycle();
            // Lets the ad follow this activity's lifecycle events.
            lifecycle.addObserver(ad);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            exitWithAd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
