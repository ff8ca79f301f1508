/* Stand-in for AppLovin's MaxAd (applovin-sdk, not served): a loaded MAX ad. Its unit id and format
   come from the ad that loaded it; the revenue of an impression is made from the ad unit id. */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = ((adUnitId.hashCode() & 0x7fffffff) % 100 + 1) / 100000.0;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /**
     * Always AppLovin in this stub; the SDK names whichever mediated network served the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return revenue;
    }
}
