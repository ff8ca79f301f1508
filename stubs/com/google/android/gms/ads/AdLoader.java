/* Stand-in for AdMob's AdLoader (play-services-ads, not served): loads one native ad for its ad
   unit id. loadAd answers on the main looper: with an ad unit id the native ad listener gets a
   NativeAd made from that id, with an empty id the AdListener gets onAdFailedToLoad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;
    private final NativeAdOptions nativeAdOptions;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
        this.adListener = builder.adListener;
        this.nativeAdOptions = builder.nativeAdOptions;
    }

    /**
     * The AdRequest is ignored here, unlike the SDK, which sends it with the ad request. The
     * native ad options are only logged, not applied. The NativeAd handed back is built from the
     * ad unit id, not fetched from the network.
     */
    public void loadAd(AdRequest adRequest) {
        if (nativeAdOptions != null) {
            Log.d("AdLoader", "load native " + adUnitId + ", media aspect ratio " + nativeAdOptions.getMediaAspectRatio()
                    + ", AdChoices placement " + nativeAdOptions.getAdChoicesPlacement()
                    + ", start muted " + (nativeAdOptions.getVideoOptions() != null && nativeAdOptions.getVideoOptions().getStartMuted()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit id is empty"));
                    }
                    return;
                }
                if (nativeAdLoadedListener != null) {
                    nativeAdLoadedListener.onNativeAdLoaded(new NativeAd(adUnitId, adListener));
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            this.nativeAdOptions = nativeAdOptions;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
