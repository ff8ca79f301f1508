/*
 * Gives the ads tests static helpers. put builds a ConfigContainer from JSON text and a fetch time
 * and stores it in a cache. override targets the activated cache of the current RemoteConfig, the
 * same cache ConfigManager reads, so overridden keys replace those values. startApp and open drive
 * screens through AppDriver, and holds searches a view tree for a view of a given type.
 */
package com.ads.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.activity.LanguageActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import configcore.ConfigContainer;
import configcore.ConfigContainerBuilder;
import configstore.ConfigCache;
import remoteconfig.RemoteConfig;

/** Small helpers for the ads library's tests. */
public final class AdsTesting {
    private AdsTesting() {
    }

    /** Puts the remote values, fetched at the given time, in the cache. */
    public static void put(ConfigCache cache, String json, long fetchTime) throws Exception {
        ConfigContainerBuilder builder = ConfigContainer.newBuilder();
        // Malformed JSON throws JSONException here, and it reaches the test through the throws
        // clause.
        builder.configsJson = new JSONObject(json);
        builder.fetchTime = fetchTime;
        cache.put(builder.build());
    }

    /** Activates the given remote values, newer than any fetch (so no fetch replaces them). */
    public static void override(String json) throws Exception {
        put(RemoteConfig.getInstance().activatedCache, json, Long.MAX_VALUE);
    }

    /** Launches the app and lets the splash lead to the (first run) language screen. */
    public static Activity startApp() throws Exception {
        AppDriver.startServer();
        AppDriver.launch();
        // Returns the LanguageActivity that runUntil reports, so callers can use it as their
        // screen.
        return AppDriver.runUntil(LanguageActivity.class, 15000);
    }

    /** Starts the screen over the current one and lets it run. */
    public static Activity open(Class<? extends Activity> screen) throws Exception {
        AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        return AppDriver.run(3000);
    }

    /** Whether the view or one inside it is of the type. */
    public static boolean holds(View view, Class<?> type) {
        boolean found = type.isInstance(view);
        // Depth-first; the view itself is checked before its children, and the loop stops at the
        // first match. A view that is not a ViewGroup has no children to visit.
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = holds(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }
}
