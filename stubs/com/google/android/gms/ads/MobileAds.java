/*
 * Stand-in for the AdMob SDK's MobileAds (com.google.android.gms.ads, play-services-ads, not served
 * by any registry here). No ad service is reached: initialization completes at once with no
 * adapters, and the request configuration is only kept. The stand-in's ads (AdView, InterstitialAd,
 * RewardedAd) load at once unless fill is turned off, which a test may do to play "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Stand-in only: whether ad requests are filled; off, every load reports NO_FILL. */
    public static boolean fill = true;

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /** Reports completion on the main thread, as the SDK does, with an empty status. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
