/* Stand-in for AdMob's OnUserEarnedRewardListener (play-services-ads, not served): told when the
   user of a rewarded ad earns the reward. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
