/* Part of the AdMob stand-ins (play-services-ads, not served): what InterstitialAd, AppOpenAd and
   RewardedAd share. A load answers on the main looper with an ad for a non-empty ad unit id or a
   load error for an empty one; show reports shown and impression, what happens in between (the
   reward), then dismissed, through the FullScreenContentCallback. */
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class FullScreenAd {
    protected final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface LoadAnswer {
        void answer(LoadAdError error);
    }

    protected static void answerLoad(final String adUnitId, final LoadAnswer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.answer(adUnitId == null || adUnitId.isEmpty()
                        ? new LoadAdError(1, "Invalid request: the ad unit id is empty") : null);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /**
     * Nothing is shown on screen here, and the activity is only logged; AdMob opens a full-screen
     * activity, and dismissed comes when the user closes it, not on the next main-looper turn.
     */
    protected void present(Activity activity, final Runnable whileShown) {
        Log.d(getClass().getSimpleName(), "show " + adUnitId + " over " + activity);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                    fullScreenContentCallback.onAdImpression();
                }
                whileShown.run();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fullScreenContentCallback != null) {
                            fullScreenContentCallback.onAdDismissedFullScreenContent();
                        }
                    }
                });
            }
        });
    }
}
