package com.ads.control.admob.nativeads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds loaded native ads keyed by ad unit id, one entry per id.
 */
public class NativeAdManager {
    private HashMap<String, NativeAd> nativeAdMap = new HashMap<>();
    private HashMap<String, MaxNativeAdView> nativeAdMapApplovin = new HashMap<>();
    private HashMap<String, String> nativeAdMapApplovinStatus = new HashMap<>();
    private HashMap<String, MaxAd> nativeMaxAdApplovin = new HashMap<>();

    /**
     * A second put for the same id replaces the stored ad.
     */
    public void addNativeAd(String adUnitId, NativeAd nativeAd) {
        this.nativeAdMap.put(adUnitId, nativeAd);
    }

    /**
     * The view and its MaxAd are stored under the same id so destroy can release the ad through
     * the loader.
     */
    public void addNativeAdApplovin(String adUnitId, MaxNativeAdView nativeAd, MaxAd maxAd) {
        this.nativeAdMapApplovin.put(adUnitId, nativeAd);
        this.nativeMaxAdApplovin.put(adUnitId, maxAd);
    }

    public void addNativeAdApplovinStatus(String adUnitId, String status) {
        this.nativeAdMapApplovinStatus.put(adUnitId, status);
    }

    public boolean containsKey(String adUnitId) {
        return this.nativeAdMap.containsKey(adUnitId);
    }

    public boolean containsKeyApplovin(String adUnitId) {
        return this.nativeAdMapApplovin.containsKey(adUnitId);
    }

    public boolean containsKeyApplovinStatus(String adUnitId) {
        return this.nativeAdMapApplovinStatus.containsKey(adUnitId);
    }

    /**
     * Each block has its own try, so a failure in one does not skip the others. A map is cleared
     * only if every ad in it was destroyed without an exception.
     */
    public void destroy(MaxNativeAdLoader nativeAdLoader) {
        try {
            for (Map.Entry<String, NativeAd> entry : this.nativeAdMap.entrySet()) {
                entry.getValue().destroy();
            }

            this.nativeAdMap.clear();
        } catch (Exception ignored) {
        }

        try {
            for (Map.Entry<String, MaxAd> entry : this.nativeMaxAdApplovin.entrySet()) {
                nativeAdLoader.destroy(entry.getValue());
            }

            this.nativeMaxAdApplovin.clear();
        } catch (Exception ignored) {
        }

        // The loader is destroyed last, after the ads it loaded have been released.
        try {
            nativeAdLoader.destroy();
        } catch (Exception ignored) {
        }

    }

    public NativeAd getNativeAd(String adUnitId) {
        return this.nativeAdMap.get(adUnitId);
    }

    public MaxNativeAdView getNativeAdApplovin(String adUnitId) {
        return this.nativeAdMapApplovin.get(adUnitId);
    }
}
