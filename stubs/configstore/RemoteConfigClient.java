// Stand-in for Firebase Remote Config's ConfigGetParameterHandler (firebase-config is not served
// here): the caches a value is read from (activated values, then defaults), a note of each value read
// from the activated values, and a warning for a key that has no value.
package configstore;

import android.util.Log;

public class RemoteConfigClient {
    public final ConfigCache activatedCache;
    public final ConfigCache defaultsCache;

    public RemoteConfigClient(ConfigCache activatedCache, ConfigCache defaultsCache) {
        this.activatedCache = activatedCache;
        this.defaultsCache = defaultsCache;
    }

    public void notifyValueRead(String key, ConfigValues values) {
        Log.d("FirebaseRemoteConfig", "Read '" + key + "' = " + values.json.opt(key) + " from the activated values.");
    }

    public static void logMissingValue(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type " + type + " for key '" + key + "'; the type's default is used.");
    }
}
