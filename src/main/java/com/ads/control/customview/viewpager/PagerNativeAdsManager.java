/*
 * Holds the AdMob native ads shared by the pager's ad slots. Each slot adds the ads it loads, and
 * isReady turns true only while the count equals the size given to the constructor. From then on
 * slots take ads from this list in rotation.
 */
package com.ads.control.customview.viewpager;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class PagerNativeAdsManager {
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private int size;
    int beginIndex = 0;
    public PagerNativeAdsManager(int _size) {
        size = _size;
    }

    public void addNativeAds(NativeAd nativeAd) {
        nativeAds.add(nativeAd);
    }

    public void destroy() {
        try {
            for (NativeAd nativeAd : nativeAds) nativeAd.destroy();
            nativeAds.clear();
        } catch (Exception e) {
        }
    }

    /**
     * The index advances before the read, so with three ads cached the calls return index 1, then
     * 2, then wrap to 0.
     */
    public NativeAd getNativeAds() {
        if (beginIndex < nativeAds.size() - 1) {
            beginIndex++;
            Log.e("ads.pager", "load ads from page cache " + beginIndex);
            return nativeAds.get(beginIndex);
        } else {
            beginIndex = 0;
            Log.e("ads.pager", "load ads from page cache " + beginIndex);
            return nativeAds.get(beginIndex);
        }
    }

    public boolean isReady() {
        return nativeAds.size() == size;
    }

}
