/*
 * Stand-in for the AdMob SDK's OnUserEarnedRewardListener (com.google.android.gms.ads, not served by
 * any registry here). The stand-in RewardedAd calls it when its video is watched to the end.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
