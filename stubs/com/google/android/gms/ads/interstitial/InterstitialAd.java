/* Stand-in for AdMob's InterstitialAd (play-services-ads, not served): load answers on the main
   looper with an ad for a non-empty ad unit id or a load error for an empty one; show reports
   shown and impression, then dismissed, through the FullScreenContentCallback. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The context and adRequest are ignored here, so the load never fails for network or no fill
     * as AdMob's can.
     */
    public static void load(Context context, final String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback loadCallback) {
        answerLoad(adUnitId, error -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void show(Activity activity) {
        present(activity, () -> { });
    }
}
