/*
 * Runs when a rewarded ad grants its reward. It records the watch time, bumps both the count of
 * ads not yet rewarded and the total watched count in shared preferences, and stores the first
 * watch timestamp once. It then syncs the unrewarded ads and lets CreditsRequestListener refresh
 * the credits.
 */
package app.chat.ui2;

import android.content.SharedPreferences;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.network.AdRewardSync;
import dalvinex.anonymous.chat.fragments.BuyCredits;
import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.Calendar;

public class RewardAdListener implements OnUserEarnedRewardListener {
    public final BuyCredits credits;

    public RewardAdListener(BuyCredits buyCredits) {
        this.credits = buyCredits;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        BuyCredits credits = this.credits;
        AppGlobals.setLongPref("last_video_watch_time", Calendar.getInstance().getTimeInMillis());
        AppGlobals.setIntPref("unrewarded_ads_count", AppGlobals.getIntPref("unrewarded_ads_count") + 1);
        SharedPreferences preferences = AppGlobals.getPrefs();
        // Remember when the first rewarded ad was watched
        if (preferences.getLong("watched_reward_ad_timestamp", 0L) == 0L) {
            preferences.edit().putLong("watched_reward_ad_timestamp", System.currentTimeMillis()).apply();
        }
        // The total watched count starts at 0 when the key is absent, so the first reward stores
        // 1.
        int count = preferences.getInt("watched_reward_ads_count", 0);
        preferences.edit().putInt("watched_reward_ads_count", count + 1).apply();
        AdRewardSync.checkUnrewardedAds(new CreditsRequestListener(credits));
    }
}
