/*
 * Stand-in for the AdMob SDK's InterstitialAd (com.google.android.gms.ads.interstitial, not served
 * by any registry here). load fetches nothing and reports NO_FILL, so no instance is ever handed out.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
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

    public abstract void show(Activity activity);
}
