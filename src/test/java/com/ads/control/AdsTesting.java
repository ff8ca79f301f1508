package com.ads.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import configcore.ConfigContainerBuilder;
import remoteconfig.RemoteConfig;

/** Small helpers for the ads library's tests. */
public final class AdsTesting {
    private AdsTesting() {
    }

    /** Activates the given remote values, newer than any fetch (so no fetch replaces them). */
    public static void override(String json) throws Exception {
        ConfigContainerBuilder builder = configcore.ConfigContainer.newBuilder();
        builder.configsJson = new JSONObject(json);
        builder.fetchTime = Long.MAX_VALUE;
        RemoteConfig.getInstance().activatedCache.put(builder.build());
    }

    /** The simple names of the screens the app creates from now on, in order. */
    public static List<String> screens() {
        List<String> names = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { names.add(a.getClass().getSimpleName()); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        return names;
    }

    /** Whether the view or one inside it is of the type. */
    public static boolean holds(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), type)) {
                return true;
            }
        }
        return false;
    }
}
