/* Stand-in for AdMob's InitializationStatus (play-services-ads, not served): what
   MobileAds.initialize hands its listener on completion. */
package com.google.android.gms.ads.initialization;

/**
 * Has no members here, unlike AdMob's, which gives getAdapterStatusMap.
 */
public class InitializationStatus {
}
