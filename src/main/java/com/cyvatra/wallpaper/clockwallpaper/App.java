package com.cyvatra.wallpaper.clockwallpaper;

import U0.f_2;

import android.content.SharedPreferences;

import com.ads.control.AdsApplication;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import f1.c;

import j1.p_2;
import j1.s_2;

public class App extends AdsApplication {
    static App application;

    public static App getInstance(){
        return application;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other startup work, so getInstance() returns null only until this point
        // in onCreate().
        application = this;
        SharedPreferencesUtilsClock.init(this);
        // Turn on crash data collection and persist the setting
        c crashlytics = (c) f_2.c().b(c.class);
        // Startup stops here with an exception instead of going on without the crash component.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        p_2 core = crashlytics.a;
        Boolean enabled = Boolean.TRUE;
        s_2 dataCollectionArbiter = core.b;
        // The outer lock keeps the field writes, the preference write and the check below together
        // for any other thread locking the same object.
        synchronized (dataCollectionArbiter) {
            dataCollectionArbiter.f = false;
            dataCollectionArbiter.g = enabled;
            SharedPreferences.Editor editor = dataCollectionArbiter.a.edit();
            editor.putBoolean("firebase_crashlytics_collection_enabled", true);
            editor.apply();
            // This check runs after the preference is written, so it sees the new setting.
            synchronized (dataCollectionArbiter.c) {
                if (dataCollectionArbiter.a()) {
                    if (!dataCollectionArbiter.e) {
                        dataCollectionArbiter.d.trySetResult(null);
                        dataCollectionArbiter.e = true;
                    }
                } else if (dataCollectionArbiter.e) {
                    dataCollectionArbiter.d = new TaskCompletionSource<>();
                    dataCollectionArbiter.e = false;
                }
            }
        }
    }
}
