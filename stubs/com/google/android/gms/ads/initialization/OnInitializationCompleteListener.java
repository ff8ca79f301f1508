/* Stand-in for AdMob's OnInitializationCompleteListener (play-services-ads, not served): told when
   MobileAds.initialize has completed. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
