/*
 * Stores native ads per slot key for two ad sources, each in its own map: Google native ads, and
 * AppLovin MAX views with their MaxAd objects plus a status string. Callers add entries with the
 * add methods, check them with the containsKey variants and read them through the getters. destroy
 * releases the Google ads and the MaxAd objects, the latter through the MAX loader, and then
 * destroys the loader itself.
 */
package com.ads.control.admob.nativeads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds loaded native ads keyed by slot, "native" plus the adapter position, one entry per key.
 */
public class NativeAdManager {
    /**
     * The maps are separate, so a key found in one says nothing about the others.
     */
    private HashMap<String, NativeAd> nativeAdMap = new HashMap<>();
    private HashMap<String, MaxNativeAdView> nativeAdMapApplovin = new HashMap<>();
    private HashMap<String, String> nativeAdMapApplovinStatus = new HashMap<>();
    private HashMap<String, MaxAd> nativeMaxAdApplovin = new HashMap<>();

    /**
     * A second put for the same key replaces the stored ad.
     */
    public void addNativeAd(String key, NativeAd nativeAd) {
        this.nativeAdMap.put(key, nativeAd);
    }

    /**
     * The view and its MaxAd are stored under the same key so destroy can release the ad through
     * the loader.
     */
    public void addNativeAdApplovin(String key, MaxNativeAdView nativeAd, MaxAd maxAd) {
        this.nativeAdMapApplovin.put(key, nativeAd);
        this.nativeMaxAdApplovin.put(key, maxAd);
    }

    public void addNativeAdApplovinStatus(String key, String status) {
        this.nativeAdMapApplovinStatus.put(key, status);
    }

    /**
     * Checks only the Google ad map.
     */
    public boolean containsKey(String key) {
        return this.nativeAdMap.containsKey(key);
    }

    public boolean containsKeyApplovin(String key) {
        return this.nativeAdMapApplovin.containsKey(key);
    }

    public boolean containsKeyApplovinStatus(String key) {
        return this.nativeAdMapApplovinStatus.containsKey(key);
    }

    /**
     * Each of the three steps has its own try, so a failure in one still lets the later ones run;
     * a failure inside a loop skips that map's clear. Only the Google ad map and the MaxAd map are
     * cleared, and the view and status maps keep their entries.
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

        try {
            // The loader itself is destroyed after the ads it loaded have been released.
            nativeAdLoader.destroy();
        } catch (Exception ignored) {
        }

    }

    public NativeAd getNativeAd(String key) {
        return this.nativeAdMap.get(key);
    }

    public MaxNativeAdView getNativeAdApplovin(String key) {
        return this.nativeAdMapApplovin.get(key);
    }
}
