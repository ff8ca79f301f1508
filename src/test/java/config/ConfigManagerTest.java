/*
 * Tests ConfigManager with the RemoteConfig singleton and the helpers from AdsTesting. Started
 * through the splash, the app must load the defaults, fetch and activate the server's values, and
 * follow a realtime update without adding a second listener on a later splash. A lookup goes to
 * the activated values first, then the defaults, then the type's default.
 */
package config;

import static com.ads.control.AdsTesting.*;
import static org.junit.Assert.*;

import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;

import remoteconfig.ConfigUpdate;
import remoteconfig.ConfigUpdateListener;
import remoteconfig.RemoteConfig;

@RunWith(AppTestRunner.class)
public class ConfigManagerTest {
    private final RemoteConfig remote = RemoteConfig.getInstance();

    @Test
    public void splashLoadsDefaultsFetchesActivatesAndFollowsUpdates() throws Exception {
        startApp();
        AppDriver.run(2000);
        // The activated set must hold only what the server sent, so admob_inter can come only from
        // the defaults.
        JSONObject active = remote.activatedCache.getValues().json;
        assertTrue(active.has("enable_ads")); // the server's values
        assertFalse(active.has("admob_inter"));
        assertEquals("ca-app-pub-test/interstitial", ConfigManager.getInstance().getString("admob_inter")); // xml

        // A newer fetch is written into the fetched cache, then every realtime listener is told of
        // it. The loop runs over a copy so that a listener that removes or adds itself does not
        // break it.
        put(remote.fetchedCache, "{\"inter_distance\":\"7\"}", System.currentTimeMillis());
        for (ConfigUpdateListener listener : new ArrayList<>(remote.realtimeHandler.listeners)) {
            listener.onUpdate(new ConfigUpdate(Collections.singleton("inter_distance")));
        }
        AppDriver.run(2000);
        // Reading 7 shows the update was activated and not just fetched.
        assertEquals(7, ConfigManager.getInstance().getLong("inter_distance"));
        AppDriver.launch(); // a second splash
        AppDriver.run(500);
        // Two launches must still leave exactly one realtime listener.
        assertEquals(1, remote.realtimeHandler.listeners.size());
    }

    @Test
    public void valueComesFromActivatedThenDefaultsThenTheTypesDefault() throws Exception {
        // Every value is stored as a string; getLong and getBoolean parse it.
        put(remote.defaultsCache, "{\"a\":\"default\",\"b\":\"default\",\"n\":\"5\",\"f\":\"true\"}", 0);
        put(remote.activatedCache, "{\"a\":\"active\",\"n\":\"many\",\"f\":\"false\"}", 0);
        ConfigManager config = ConfigManager.getInstance();
        assertEquals("active", config.getString("a"));
        assertEquals("default", config.getString("b"));
        assertEquals(5, config.getLong("n")); // not a number when activated
        // Activated "false" wins over the default "true", so a present activated value is used
        // even when it is false.
        assertFalse(config.getBoolean("f"));
        // A key in neither set gives the type's default: an empty string, false or 0.
        assertEquals("", config.getString("none"));
        assertFalse(config.getBoolean("none"));
        assertEquals(0, config.getLong("none"));
    }
}
