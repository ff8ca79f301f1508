/* Part of the AppLovin MAX stand-ins (applovin-sdk, not served): what MaxInterstitialAd,
   MaxAppOpenAd and MaxRewardedAd share. loadAd answers on the main looper, onAdLoaded for a non-empty ad unit id and
   onAdLoadFailed for an empty one; a loaded ad is ready until shown; showAd reports displayed and
   the revenue, then hidden. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {
    final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, new MaxError(-1, "The ad unit id is empty"));
                    }
                    return;
                }
                loadedAd = new MaxAd(adUnitId, format);
                if (listener != null) {
                    listener.onAdLoaded(loadedAd);
                }
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    if (listener != null) {
                        listener.onAdDisplayFailed(new MaxAd(adUnitId, format), new MaxError(-1, "No ad is ready to show"));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                whileShown(ad, listener);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdHidden(ad);
                        }
                    }
                });
            }
        });
    }

    /** What a shown ad reports between displayed and hidden, beside its revenue. */
    void whileShown(MaxAd ad, MaxAdListener listener) {
    }
}
