/* Stand-in for AdMob's AdListener (play-services-ads, not served): the callbacks of a banner or
   native ad load; subclasses override the ones they need. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
