/*
 * Stand-in for the AdMob SDK's RewardedAd (com.google.android.gms.ads.rewarded, not served by any
 * registry here). load fetches nothing and reports NO_FILL, so no ad is shown and no reward is
 * ever granted.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        // No ad service is reached: the request ends in NO_FILL (code 3), reported on the main
        // thread as the SDK reports load results.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
