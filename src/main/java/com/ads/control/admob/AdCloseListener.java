/*
 * One-method callback interface, so callers may pass a lambda.
 */
package com.ads.control.admob;

/**
 * Told when a full-screen ad is closed, or when none was shown.
 */
public interface AdCloseListener {
    void onAdClosed(boolean isShow);
}
