/*
 * Stand-in for the AdMob SDK's RewardItem (com.google.android.gms.ads.rewarded, not served by any
 * registry here): what a rewarded ad watched to the end grants.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
