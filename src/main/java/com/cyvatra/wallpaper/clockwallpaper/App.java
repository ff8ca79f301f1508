/*
 * Application entry point that keeps a static handle to itself, initialises the clock preferences
 * helper, and then turns Crashlytics crash data collection on. It does this by writing straight
 * into the Crashlytics data collection arbiter. The arbiter's flags and its saved preference
 * change under the arbiter's own lock, and the pending collection task is then settled under the
 * task lock.
 */
package com.cyvatra.wallpaper.clockwallpaper;

import android.content.SharedPreferences;

import com.ads.control.AdsApplication;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;

public class App extends AdsApplication {
    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    static App application;

    public static App getInstance(){
        return application;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the preferences helper is initialised, so code reached from init can
        // already use getInstance.
        application = this;
        SharedPreferencesUtilsClock.init(this);
        // Turn on crash data collection and persist the setting
        FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
        // A missing Crashlytics component stops application start-up here with this exception,
        // instead of failing later on the field access.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        DataCollectionArbiter dataCollectionArbiter = crashlytics.core.dataCollectionArbiter;
        synchronized (dataCollectionArbiter) {
            // Clears setInManifest and stores TRUE in the arbiter's explicit flag, then saves true
            // under the collection key in the arbiter's own preferences; apply writes that
            // asynchronously.
            dataCollectionArbiter.setInManifest = false;
            dataCollectionArbiter.crashlyticsDataCollectionEnabled = Boolean.TRUE;
            SharedPreferences.Editor editor = dataCollectionArbiter.sharedPreferences.edit();
            editor.putBoolean("firebase_crashlytics_collection_enabled", true);
            editor.apply();
            synchronized (dataCollectionArbiter.taskLock) {
                // Settles the shared task to match isAutomaticDataCollectionEnabled. When it is
                // on, trySetResult runs only once, guarded by taskResolved. When it is off, a
                // resolved task is swapped for a fresh TaskCompletionSource, so anything waiting
                // on it waits again.
                if (dataCollectionArbiter.isAutomaticDataCollectionEnabled()) {
                    if (!dataCollectionArbiter.taskResolved) {
                        dataCollectionArbiter.dataCollectionEnabledTask.trySetResult(null);
                        dataCollectionArbiter.taskResolved = true;
                    }
                } else if (dataCollectionArbiter.taskResolved) {
                    dataCollectionArbiter.dataCollectionEnabledTask = new TaskCompletionSource<>();
                    dataCollectionArbiter.taskResolved = false;
                }
            }
        }
    }
}
