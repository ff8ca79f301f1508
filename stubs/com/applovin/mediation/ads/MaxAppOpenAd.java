/* Stand-in for AppLovin's MaxAppOpenAd (applovin-sdk, not served): loadAd answers on the main
   looper, onAdLoaded for a non-empty ad unit id and onAdLoadFailed for an empty one; a loaded ad is
   ready until shown; showAd reports displayed and the revenue, then hidden. */
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends MaxFullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }
}
