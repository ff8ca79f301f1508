/* Stand-in for AppLovin's MaxAdViewAdListener (applovin-sdk, not served): the callbacks of a MAX
   banner. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
