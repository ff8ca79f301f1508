/* Stand-in for AppLovin's MaxNativeAdLoader (applovin-sdk, not served): loadAd answers on the main
   looper: with an ad unit id it fills the given MaxNativeAdView and reports onNativeAdLoaded and
   the revenue, with an empty id it reports onNativeAdLoadFailed. destroy(ad) releases one loaded
   ad from its view; destroy() releases all of them and the listeners. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Map<MaxAd, MaxNativeAdView> loadedAds = new HashMap<>();
    private MaxNativeAdListener nativeAdListener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd(final MaxNativeAdView nativeAdView) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (nativeAdListener != null) {
                        nativeAdListener.onNativeAdLoadFailed(adUnitId, new MaxError(-1, "The ad unit id is empty"));
                    }
                    return;
                }
                MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.NATIVE);
                nativeAdView.render(ad, MaxNativeAdLoader.this);
                loadedAds.put(ad, nativeAdView);
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(nativeAdView, ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    void reportClick(MaxAd ad) {
        if (nativeAdListener != null && loadedAds.containsKey(ad)) {
            nativeAdListener.onNativeAdClicked(ad);
        }
    }

    public void destroy(MaxAd ad) {
        MaxNativeAdView nativeAdView = loadedAds.remove(ad);
        if (nativeAdView != null) {
            nativeAdView.release();
        }
    }

    public void destroy() {
        for (MaxNativeAdView nativeAdView : loadedAds.values()) {
            nativeAdView.release();
        }
        loadedAds.clear();
        nativeAdListener = null;
        revenueListener = null;
    }
}
