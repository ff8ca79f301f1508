/* Stand-in for AdMob's NativeAd (play-services-ads, not served): a loaded native ad whose assets
   (headline, body, call to action, icon, advertiser, price, store, star rating) are made from its
   ad unit id. A click on the view showing it goes to the loader's AdListener until destroy
   releases it. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

import java.util.Locale;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final String store;
    private final String price;
    private final Double starRating;
    private Image icon;
    private AdListener adListener;

    public NativeAd(String adUnitId, AdListener adListener) {
        // AdMob's NativeAd is abstract and comes only from AdLoader with served assets; here
        // anyone may build one, and its assets come from the ad unit id.
        String key = adUnitId.substring(adUnitId.lastIndexOf('/') + 1);
        int seed = adUnitId.hashCode() & 0x7fffffff;
        this.headline = "Ad " + key;
        this.body = "Native ad from unit " + adUnitId;
        this.callToAction = "Open " + key;
        this.advertiser = "Advertiser " + key;
        this.store = "Store " + key;
        this.price = String.format(Locale.US, "%.2f", (seed % 1000) / 100.0);
        this.starRating = 3.0 + (seed % 21) / 10.0;
        this.icon = new Image(new ColorDrawable(0xff000000 | (seed & 0xffffff)));
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getStore() {
        return store;
    }

    public String getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    /**
     * Called by the NativeAdView showing this ad when it is clicked.
     */
    public void reportClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    /**
     * Only the listener and icon are dropped here, so the text assets stay readable after destroy.
     */
    public void destroy() {
        adListener = null;
        icon = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
