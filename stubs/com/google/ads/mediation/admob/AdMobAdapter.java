/* Stand-in for AdMob's AdMobAdapter (play-services-ads, not served): only the key under which
   AdRequest.Builder.addNetworkExtrasBundle keeps the AdMob network extras. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
