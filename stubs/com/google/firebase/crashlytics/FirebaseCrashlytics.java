// Stand-in for FirebaseCrashlytics (Crashlytics is not served here): the component
// FirebaseApp.get(FirebaseCrashlytics.class) gives; field core is its core.
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public class FirebaseCrashlytics {
    public final CrashlyticsCore core;

    public FirebaseCrashlytics(CrashlyticsCore core) {
        this.core = core;
    }
}
