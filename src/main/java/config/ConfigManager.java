/*
 * Serves typed remote config values for the ads library from the activated and defaults caches of
 * the current RemoteConfig. getInstance rebuilds the manager whenever RemoteConfig.getInstance
 * returns a different object. Each getter passes a JSONObject method reference to getValue, which
 * tries the activated values and then the defaults. A missing cache, a missing key and a value of
 * the wrong type all become null in read. Only a value served from the activated cache is reported
 * through notifyValueRead, and a value found in neither cache is logged before the type default is
 * returned.
 */
package config;

import org.json.JSONException;
import org.json.JSONObject;

import configstore.ConfigValues;
import configstore.RemoteConfigClient;
import remoteconfig.RemoteConfig;

/**
 * The ads library's access to remote config values. A value comes from the activated values, then
 * the defaults, then the type's default. It reads the same caches that SplashBaseActivity fills
 * through RemoteConfig.
 */
public class ConfigManager {
    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static ConfigManager instance;

    /**
     * Public, so callers can reach the same two caches that getValue reads.
     */
    public final RemoteConfigClient configClient;
    private final RemoteConfig remoteConfig;

    /**
     * Lets one getValue serve every type; JSONObject's typed getters throw JSONException on a
     * missing key or an unconvertible value.
     */
    private interface Reader<T> {
        T read(JSONObject json, String key) throws JSONException;
    }

    private ConfigManager(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
        configClient = new RemoteConfigClient(remoteConfig.activatedCache, remoteConfig.defaultsCache);
    }

    // A new instance follows a new remote config (a new application in the same process).
    public static synchronized ConfigManager getInstance() {
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        // An identity check: a different RemoteConfig object means the old caches belong to
        // something else.
        if (instance == null || instance.remoteConfig != remoteConfig) {
            instance = new ConfigManager(remoteConfig);
        }
        return instance;
    }

    public String getString(String key) {
        return getValue(key, "String", JSONObject::getString, "");
    }

    public boolean getBoolean(String key) {
        return getValue(key, "Boolean", JSONObject::getBoolean, false);
    }

    public long getLong(String key) {
        return getValue(key, "Long", JSONObject::getLong, 0L);
    }

    // Read as a double and cut to its whole part: the callers use it in long arithmetic.
    public long getDouble(String key) {
        // The cast cuts toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return (long) getNumber(key);
    }

    // Whole or not, a number is read as a double.
    public double getNumber(String key) {
        return getValue(key, "Double", JSONObject::getDouble, 0.0);
    }

    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    private <T> T getValue(String key, String type, Reader<T> reader, T typeDefault) {
        ConfigValues activated = configClient.activatedCache.getValues();
        T value = read(activated, key, reader);
        if (value != null) {
            // Only activated values are reported; defaults and type defaults are not.
            configClient.notifyValueRead(key, activated);
            return value;
        }
        value = read(configClient.defaultsCache.getValues(), key, reader);
        if (value != null) {
            return value;
        }
        RemoteConfigClient.logMissingValue(key, type);
        // Here the type default is "", false, 0 or 0.0.
        return typeDefault;
    }

    private static <T> T read(ConfigValues values, String key, Reader<T> reader) {
        // A cache that holds no values yet counts as a miss, not as an error.
        if (values == null) {
            return null;
        }
        try {
            return reader.read(values.json, key);
        } catch (JSONException e) {
            return null;
        }
    }
}
