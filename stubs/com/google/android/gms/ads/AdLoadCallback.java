/*
 * Stand-in for the AdMob SDK's AdLoadCallback (com.google.android.gms.ads, not served by any
 * registry here): the result of loading a full-screen ad.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
