/* Stand-in for an AdMob internal (play-services-ads, not served; no public API), as
   ads/touch/AdTouchListener.java uses it: field h holds the ad's touch handler. */
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.ads.R4;

public class zzu {
    public R4 h;
}
