/*
 * Stand-in for the AdMob SDK's RewardItem (com.google.android.gms.ads.rewarded, not served by any
 * registry here): what a watched rewarded ad grants. The stand-ins never grant one.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
