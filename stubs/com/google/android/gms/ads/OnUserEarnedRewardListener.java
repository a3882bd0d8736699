/*
 * Stand-in for the AdMob SDK's OnUserEarnedRewardListener (com.google.android.gms.ads, not served by
 * any registry here). The stand-ins never call it: no rewarded ad is ever shown.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
