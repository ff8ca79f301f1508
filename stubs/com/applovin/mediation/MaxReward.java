/* Stand-in for AppLovin's MaxReward (applovin-sdk, not served): the reward a MAX rewarded ad hands
   onUserRewarded. */
package com.applovin.mediation;

/**
 * Carries no label or amount here; the SDK's MaxReward gives both.
 */
public class MaxReward {
}
