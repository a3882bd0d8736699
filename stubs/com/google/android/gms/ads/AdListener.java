/*
 * Stand-in for the AdMob SDK's AdListener (com.google.android.gms.ads, not served by any registry
 * here): banner events, all empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
