/*
 * One-method callback interface, so callers may pass a lambda.
 */
package com.ads.control.admob;

/**
 * Told when the done control beside a native ad is tapped.
 */
public interface NativeEventDoneListener {
    void onDone();
}
