/* Stand-in for AdMob's AdSize (play-services-ads, not served): a banner size in dp. The anchored
   adaptive size keeps the given width and takes the 320x50 banner's proportion for the height,
   kept between 50 and 90 dp. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Context is ignored here, while the real size also caps the height by the device's screen
        // height.
        int height = Math.max(50, Math.min(90, width * 50 / 320));
        return new AdSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
