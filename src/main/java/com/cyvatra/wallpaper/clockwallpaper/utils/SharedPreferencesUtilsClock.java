/*
 * Static wrapper over one private SharedPreferences file whose name comes from the pref_name
 * string resource. init must run first, because the getters read through mPref directly; the
 * setters skip the write while mPref or the key is null. Getters that take a default store that
 * default on the first read, so later reads return it even if a different default is passed. Every
 * write uses commit, which saves synchronously on the calling thread, and setClockWallpaper stores
 * the keys that ClockService reads on every frame.
 */
package com.cyvatra.wallpaper.clockwallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;

public abstract class SharedPreferencesUtilsClock {
    /**
     * Set once by init and null until then; every method goes through it.
     */
    private static SharedPreferences mPref = null;
    private static String mName = "";

    /**
     * Returns -1 for an absent key and, unlike the two-argument getInt, stores nothing.
     */
    public static int getInt(String strKey) {
        return mPref.getInt(strKey, -1);
    }

    public static boolean getBoolean(final String strKey, final boolean defaultValue) {
        // An absent key is written with defaultValue before the read, so the first caller's
        // default becomes the stored value for all later calls.
        if (mPref != null && !mPref.contains(strKey)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putBoolean(strKey, defaultValue);
            editor.commit();
        }
        return mPref.getBoolean(strKey, defaultValue);
    }

    /**
     * Follows the same write-on-first-read rule: getFloat("x", 0) on a fresh file stores 0f under
     * x and returns it.
     */
    public static float getFloat(final String strKey, final float defaultValue) {
        if (mPref != null && !mPref.contains(strKey)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putFloat(strKey, defaultValue);
            editor.commit();
        }
        return mPref.getFloat(strKey, defaultValue);
    }

    public static int getInt(final String strKey, final int defaultValue) {
        if (mPref != null && !mPref.contains(strKey)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putInt(strKey, defaultValue);
            editor.commit();
        }
        return mPref.getInt(strKey, defaultValue);
    }

    public static String getString(final String strKey, final String strDefault) {
        if (mPref != null && !mPref.contains(strKey)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(strKey, strDefault);
            editor.commit();
        }
        return mPref.getString(strKey, strDefault);
    }

    public static void init(final android.content.Context context) {
        mName = context.getString(R.string.pref_name);
        mPref = context.getSharedPreferences(mName, android.content.Context.MODE_PRIVATE);
    }

    public static void setBoolean(final String strKey, final boolean value) {
        if ((strKey != null) && (mPref != null)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putBoolean(strKey, value);
            editor.commit();
        }
    }

    /**
     * Copies the Clock's id, its face's id and its box geometry into id_clock, id_face, x, y,
     * width and height. Each setter commits on its own, so this makes six separate synchronous
     * writes.
     */
    public static void setClockWallpaper(Clock clock) {
        setInt("id_clock", clock.getId());
        setInt("id_face", clock.getFaceClock().getId());
        setFloat("x", clock.getX());
        setFloat("y", clock.getY());
        setFloat("width", clock.getWidth());
        setFloat("height", clock.getHeight());
    }


    public static void setFloat(final String strKey, final float value) {
        if ((strKey != null) && (mPref != null)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putFloat(strKey, value);
            editor.commit();
        }
    }


    public static void setInt(final String strKey, final int value) {
        if ((strKey != null) && (mPref != null)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putInt(strKey, value);
            editor.commit();
        }
    }

    public static void setString(final String strKey, final String strValue) {
        if ((strKey != null) && (mPref != null)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(strKey, strValue);
            editor.commit();
        }
    }
}
