// Stand-in for Crashlytics' DataCollectionArbiter (obfuscated name j1.s_2; Crashlytics is not served
// here): whether crash data collection is on, kept in Crashlytics' preferences under
// "firebase_crashlytics_collection_enabled" (or the manifest meta-data of that name), and a task that
// completes once collection is on.
package j1;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.TaskCompletionSource;

public class s_2 {
    private static final String KEY = "firebase_crashlytics_collection_enabled";

    /** Crashlytics' preferences. */
    public final SharedPreferences a;
    /** Lock for d and e. */
    public final Object c = new Object();
    /** Completed once collection is on. */
    public TaskCompletionSource<Void> d = new TaskCompletionSource<>();
    /** Whether d has been completed. */
    public boolean e;
    /** Whether the setting in g came from the manifest. */
    public boolean f;
    /** The collection setting; null when none was made, so the default (on) applies. */
    public Boolean g;

    public s_2(Context context) {
        a = context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
        if (a.contains(KEY)) {
            g = a.getBoolean(KEY, true);
        } else {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.containsKey(KEY)) {
                    f = true;
                    g = info.metaData.getBoolean(KEY);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        synchronized (c) {
            if (a()) {
                d.trySetResult(null);
                e = true;
            }
        }
    }

    /** Whether crash data collection is on. */
    public boolean a() {
        return g != null ? g : true;
    }
}
