/*
 * Stand-in for the AdMob SDK's RewardedAd (com.google.android.gms.ads.rewarded, not served by any
 * registry here). No ad service is reached: load hands the callback an ad at once (or, with
 * MobileAds.fill off, reports NO_FILL), on the main thread as the SDK reports load results. show
 * puts the video on screen (once: an ad shows only once, as with the SDK); the person then watches
 * it to the end (watchToEnd, which grants the reward to the listener as the SDK does) or closes it
 * early (close, which grants nothing). A test plays the person.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /** The reward the stand-in's ad unit grants: one video, as the ad unit is set up. */
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "video";
        }
    };

    private OnUserEarnedRewardListener listener;
    private boolean shown;
    private boolean onScreen;

    RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.fill) {
                    callback.onAdLoaded(new RewardedAd());
                } else {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            return;
        }
        shown = true;
        this.listener = listener;
        this.onScreen = true;
    }

    /** Stand-in only: whether the video is on screen. */
    public boolean isOnScreen() {
        return onScreen;
    }

    /** Stand-in only: the person watches the video to the end, which earns the reward. */
    public void watchToEnd() {
        checkOnScreen();
        onScreen = false;
        if (listener != null) {
            listener.onUserEarnedReward(REWARD);
        }
    }

    /** Stand-in only: the person closes the video before its end, which earns nothing. */
    public void close() {
        checkOnScreen();
        onScreen = false;
    }

    private void checkOnScreen() {
        if (!onScreen) {
            throw new IllegalStateException("The rewarded video is not on screen.");
        }
    }
}
