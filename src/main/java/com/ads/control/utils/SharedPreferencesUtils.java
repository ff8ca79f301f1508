/*
 * Wraps one SharedPreferences file behind static typed getters and setters. Each setter commits at
 * once. On top of the raw keys sit helpers for the night-mode flag, the pro flag and a stored set
 * of list-view id names. Two pass-throughs read remote config values, which never touch the file.
 */
package com.ads.control.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ads.control.R;

import java.util.HashSet;
import java.util.Set;

import config.ConfigManager;

/**
 * Static store over one preferences file. init must run before any other call. The file is the
 * one SharedPreferencesUtilsClock opens (the pref_name string), so a value written through either
 * class is read back through the other.
 */
public class SharedPreferencesUtils {
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_IS_PRO = "is_pro";
    private static final String KEY_ID_RCVS = "id_rcvs";

    /**
     * Null until init runs; any getter or setter called before that throws NullPointerException.
     */
    private static SharedPreferences mPref = null;

    public static void init(Context context) {
        mPref = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mPref.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread, and its success result is ignored;
        // the other setters do the same.
        mPref.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return mPref.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        mPref.edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defaultValue) {
        return mPref.getLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        mPref.edit().putLong(key, value).commit();
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return mPref.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        mPref.edit().putString(key, value).commit();
    }

    public static boolean isNightMode() {
        return getBoolean(KEY_NIGHT_MODE, false);
    }

    public static void setNightMode(boolean nightMode) {
        setBoolean(KEY_NIGHT_MODE, nightMode);
    }

    public static boolean isPro() {
        return getBoolean(KEY_IS_PRO, false);
    }

    public static void setIsPro(boolean isPro) {
        setBoolean(KEY_IS_PRO, isPro);
    }

    /**
     * Records the id name of a list view that may hold native ads, so the screens can find it
     * again to show or hide them.
     */
    public static void putIDRvc(String idRecyclerView) {
        // Read-modify-write on the copy from getIDRcvs, then the whole set is written back. Adding
        // an id already present leaves the set unchanged, but it is still rewritten.
        Set<String> ids = getIDRcvs();
        ids.add(idRecyclerView);
        mPref.edit().putStringSet(KEY_ID_RCVS, ids).commit();
    }

    /**
     * A copy of the recorded id names.
     */
    public static Set<String> getIDRcvs() {
        // Copied so that callers, and putIDRvc, can change the result without touching the set
        // held by SharedPreferences.
        return new HashSet<>(mPref.getStringSet(KEY_ID_RCVS, new HashSet<String>()));
    }

    public static boolean getRemoteBoolean(String key) {
        // Values come from the ConfigManager singleton on each call; nothing here caches them.
        return ConfigManager.getInstance().getBoolean(key);
    }

    public static String getRemoteString(String key) {
        return ConfigManager.getInstance().getString(key);
    }
}
