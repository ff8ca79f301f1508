/*
 * Loads the native library "ads-lib" when the class is first used and exposes four static native
 * calls that take a Context.
 */
package com.ads.control.activity;

import android.content.Context;

public class JNIUtil {
    static {
        System.loadLibrary("ads-lib");
    }

    public static native String getServer(Context context);

    public static native String getToken(Context context);

    public static native String getVersionName(Context context);

    public static native String getKeyDB(Context context);
}
