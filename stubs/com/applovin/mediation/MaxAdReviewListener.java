/* Stand-in for AppLovin's MaxAdReviewListener (applovin-sdk, not served): told the creative id of a
   shown MAX ad. */
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
