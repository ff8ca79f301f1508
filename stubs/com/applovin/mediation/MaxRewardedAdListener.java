/* Stand-in for AppLovin's MaxRewardedAdListener (applovin-sdk, not served): the callbacks of a MAX
   rewarded ad. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
