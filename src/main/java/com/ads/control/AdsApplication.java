/*
 * Sets up preferences at launch, seeds a default font size, resets or keeps the AdMob click-limit
 * session state, and creates the app-open ad manager; getInstance returns null until onCreate
 * runs.
 */
package com.ads.control;

import config.ConfigManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.ads.control.admob.AdsOpenManager;
import com.ads.control.utils.SharedPreferencesUtils;

public class AdsApplication extends MultiDexApplication {

    private static AdsApplication instance;
    public AdsOpenManager appOpenManager;

    public static AdsApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(@NonNull Context base) {
        super.attachBaseContext(base);
        // Must run before any class outside the primary dex is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (instance == null) {
            instance = this;
        }

        // Must precede every preferences call below.
        SharedPreferencesUtils.init(this);
        SharedPreferencesUtils.setNightMode(true);

        // font setting
        if (SharedPreferencesUtils.getInt("font_setting_size", -1) == -1) {
            // -1 means unset, so 4 is written only on first run and a later user choice is kept.
            SharedPreferencesUtils.setInt("font_setting_size", 4);
        }

        if (SharedPreferencesUtils.getBoolean("admob_disable_session")) {
            // Example: a minute_disable_admob of 30 gives a timeDefine of 1,800,000 ms, so the
            // block lifts only once more than 30 minutes have passed since admob_time_click.
            long time = System.currentTimeMillis() - SharedPreferencesUtils.getLong("admob_time_click", 0L);
            long timeDefine = ConfigManager.getInstance().getLong("minute_disable_admob") * 60 * 1000L;
            if (time > timeDefine) {
                SharedPreferencesUtils.setInt("admob_total_click_per_session", 0);
                SharedPreferencesUtils.setBoolean("admob_disable_session", false);
                SharedPreferencesUtils.setLong("admob_time_click", 0);
            }
        } else {
            // Without an active block, the click count and timestamp are reset on every launch.
            SharedPreferencesUtils.setInt("admob_total_click_per_session", 0);
            SharedPreferencesUtils.setBoolean("admob_disable_session", false);
            SharedPreferencesUtils.setLong("admob_time_click", 0);
        }
        appOpenManager = new AdsOpenManager(this);

    }
}
