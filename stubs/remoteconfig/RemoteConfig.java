// Stand-in for FirebaseRemoteConfig (firebase-config is not served here), a small working replacement:
// the default Firebase app's remote config component, with three caches of JSON values (defaults,
// fetched, activated), the fetch handler, the realtime handler and the executor the chain runs on.
// getString/getBoolean read the activated values, then the defaults, then the type's default.
package remoteconfig;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;

import configcore.ConfigMetadata;
import configcore.ConfigRealtimeHandler;
import configcore.FetchHandler;
import configstore.ConfigCache;
import configstore.ConfigValues;
import configstore.RemoteConfigClient;

public class RemoteConfig {
    public final Executor executor;
    public final Context context;
    public final ConfigCache defaultsCache;
    public final ConfigCache fetchedCache;
    public final ConfigCache activatedCache;
    public final FetchHandler fetchHandler;
    public final ConfigRealtimeHandler realtimeHandler;
    private final RemoteConfigClient configClient;

    public RemoteConfig(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "remote-config");
            thread.setDaemon(true);
            return thread;
        });
        defaultsCache = new ConfigCache(context, "frc_defaults.json", executor);
        fetchedCache = new ConfigCache(context, "frc_fetched.json", executor);
        activatedCache = new ConfigCache(context, "frc_activated.json", executor);
        fetchHandler = new FetchHandler(context, executor, fetchedCache, new ConfigMetadata(context));
        realtimeHandler = new ConfigRealtimeHandler(this);
        configClient = new RemoteConfigClient(activatedCache, defaultsCache);
    }

    public static RemoteConfig getInstance() {
        return FirebaseApp.getInstance().get(RemoteConfig.class);
    }

    public String getString(String key) {
        ConfigValues activated = activatedCache.getValues();
        if (activated != null && activated.json.has(key)) {
            configClient.notifyValueRead(key, activated);
            return activated.json.optString(key);
        }
        ConfigValues defaults = defaultsCache.getValues();
        if (defaults != null && defaults.json.has(key)) {
            return defaults.json.optString(key);
        }
        RemoteConfigClient.logMissingValue(key, "String");
        return "";
    }

    public boolean getBoolean(String key) {
        ConfigValues activated = activatedCache.getValues();
        if (activated != null) {
            try {
                boolean value = activated.json.getBoolean(key);
                configClient.notifyValueRead(key, activated);
                return value;
            } catch (JSONException ignored) {
            }
        }
        ConfigValues defaults = defaultsCache.getValues();
        if (defaults != null) {
            try {
                return defaults.json.getBoolean(key);
            } catch (JSONException ignored) {
            }
        }
        RemoteConfigClient.logMissingValue(key, "Boolean");
        return false;
    }
}
