// Stand-in for FirebaseApp, which Firebase is not served here: getInstance() gives the default app,
// made by FirebaseInitProvider from the application's context before Application.onCreate;
// get(Class) gives one of its components (Crashlytics, Remote Config).
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;

import remoteconfig.RemoteConfig;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /**
     * Called by FirebaseInitProvider. A process has one application, so on a device this makes the
     * default app once; a new application object (a new run in the same JVM) gets a new default app.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // No FirebaseOptions are read here; Firebase's initializeApp(Context) loads them from the
        // app's resources and gives null when they are missing.
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.context != applicationContext) {
            defaultApp = new FirebaseApp(applicationContext);
        }
        return defaultApp;
    }

    /** The default app. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "The manifest must declare com.google.firebase.provider.FirebaseInitProvider.");
        }
        return defaultApp;
    }

    /** The app's component of the given type, made on first use; null when the app has no such component. */
    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            if (type == FirebaseCrashlytics.class) {
                component = new FirebaseCrashlytics(new CrashlyticsCore(new DataCollectionArbiter(context)));
            } else if (type == RemoteConfig.class) {
                component = new RemoteConfig(context);
            }
            if (component != null) {
                components.put(type, component);
            }
        }
        return type.cast(component);
    }
}
