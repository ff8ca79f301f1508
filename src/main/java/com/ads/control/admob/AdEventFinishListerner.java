/*
 * One-method callback interface, so callers may pass a lambda.
 */
package com.ads.control.admob;

/**
 * Told when the event that went with an interstitial has finished.
 */
public interface AdEventFinishListerner {
    void eventFinish();
}
