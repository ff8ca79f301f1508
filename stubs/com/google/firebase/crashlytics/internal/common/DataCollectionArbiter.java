// Stand-in for Crashlytics' DataCollectionArbiter (Crashlytics is not served here): whether crash
// data collection is on, kept in Crashlytics' preferences under "firebase_crashlytics_collection_enabled"
// (or the manifest meta-data of that name), and a task that completes once collection is on.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.TaskCompletionSource;

public class DataCollectionArbiter {
    private static final String KEY = "firebase_crashlytics_collection_enabled";

    /** Crashlytics' preferences. */
    public final SharedPreferences sharedPreferences;
    /** Lock for dataCollectionEnabledTask and taskResolved. */
    public final Object taskLock = new Object();
    /** Completed once collection is on. */
    public TaskCompletionSource<Void> dataCollectionEnabledTask = new TaskCompletionSource<>();
    /** Whether dataCollectionEnabledTask has been completed. */
    public boolean taskResolved;
    /** Whether the setting in crashlyticsDataCollectionEnabled came from the manifest. */
    public boolean setInManifest;
    /** The collection setting; null when none was made, so the default (on) applies. */
    public Boolean crashlyticsDataCollectionEnabled;

    public DataCollectionArbiter(Context context) {
        sharedPreferences = context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
        if (sharedPreferences.contains(KEY)) {
            crashlyticsDataCollectionEnabled = sharedPreferences.getBoolean(KEY, true);
        } else {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.containsKey(KEY)) {
                    setInManifest = true;
                    crashlyticsDataCollectionEnabled = info.metaData.getBoolean(KEY);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        synchronized (taskLock) {
            if (isAutomaticDataCollectionEnabled()) {
                dataCollectionEnabledTask.trySetResult(null);
                taskResolved = true;
            }
        }
    }

    /** Whether crash data collection is on. */
    public boolean isAutomaticDataCollectionEnabled() {
        // With no setting this gives true here; Crashlytics falls back to the Firebase app's data
        // collection default.
        return crashlyticsDataCollectionEnabled != null ? crashlyticsDataCollectionEnabled : true;
    }
}
