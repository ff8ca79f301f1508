/* Stand-in for AdMob's FullScreenContentCallback (play-services-ads, not served): the callbacks of
   a full-screen ad being shown; subclasses override the ones they need. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
