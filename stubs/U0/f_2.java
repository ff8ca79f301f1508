// Stand-in for FirebaseApp (obfuscated name U0.f_2), which Firebase is not served here: c() gives the
// default app, made by FirebaseInitProvider from the application's context before
// Application.onCreate; b(Class) gives one of its components (Crashlytics, Remote Config).
package U0;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import f1.c;
import j1.p_2;
import j1.s_2;
import remoteconfig.RemoteConfig;

public class f_2 {
    private static f_2 defaultApp;

    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private f_2(Context context) {
        this.context = context;
    }

    /**
     * Called by FirebaseInitProvider. A process has one application, so on a device this makes the
     * default app once; a new application object (a new run in the same JVM) gets a new default app.
     */
    public static synchronized f_2 initializeApp(Context context) {
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.context != applicationContext) {
            defaultApp = new f_2(applicationContext);
        }
        return defaultApp;
    }

    /** The default app. */
    public static synchronized f_2 c() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "The manifest must declare com.google.firebase.provider.FirebaseInitProvider.");
        }
        return defaultApp;
    }

    /** The app's component of the given type, made on first use; null when the app has no such component. */
    public synchronized <T> T b(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            if (type == c.class) {
                component = new c(new p_2(new s_2(context)));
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
