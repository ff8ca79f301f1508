// Stand-in for Crashlytics' CrashlyticsCore (Crashlytics is not served here): field
// dataCollectionArbiter is its data collection arbiter.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsCore {
    public final DataCollectionArbiter dataCollectionArbiter;

    public CrashlyticsCore(DataCollectionArbiter dataCollectionArbiter) {
        this.dataCollectionArbiter = dataCollectionArbiter;
    }
}
