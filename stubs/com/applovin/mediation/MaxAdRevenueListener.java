/* Stand-in for AppLovin's MaxAdRevenueListener (applovin-sdk, not served): told of the revenue of
   a shown MAX ad. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
