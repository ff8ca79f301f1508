/* Stand-in for AdMob's RewardItem (play-services-ads, not served): the reward a rewarded ad hands
   OnUserEarnedRewardListener. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    /**
     * Has no amount or type here, unlike AdMob's RewardItem, which gives getAmount and getType.
     */
    RewardItem() {
    }
}
