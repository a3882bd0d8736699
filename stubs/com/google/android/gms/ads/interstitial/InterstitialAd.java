/*
 * Stand-in for the AdMob SDK's InterstitialAd (com.google.android.gms.ads.interstitial, not served
 * by any registry here). No ad service is reached: load hands the callback an ad at once (or, with
 * MobileAds.fill off, reports NO_FILL), on the main thread as the SDK reports load results. show
 * puts the ad on screen over the activity (once: an ad shows only once, as with the SDK); the person
 * closes it with close (a test plays that).
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private final String adUnitId;
    private Activity shownOver;
    private boolean closed;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.fill) {
                    callback.onAdLoaded(new InterstitialAd(adUnitId));
                } else {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void show(Activity activity) {
        if (shownOver == null) {
            shownOver = activity;
        }
    }

    /** Stand-in only: whether the ad is on screen (shown and not closed yet). */
    public boolean isOnScreen() {
        return shownOver != null && !closed;
    }

    /** Stand-in only: the person closes the ad on screen. */
    public void close() {
        if (!isOnScreen()) {
            throw new IllegalStateException("The interstitial is not on screen.");
        }
        closed = true;
    }
}
