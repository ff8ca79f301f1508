// Stand-in for FirebaseRemoteConfigSettings (firebase-config is not served here): the minimum time
// between two fetches that reach the server.
package remoteconfig;

import configcore.FetchHandler;

public class ConfigSettings {
    public long minimumFetchIntervalInSeconds = FetchHandler.defaultMinimumFetchIntervalInSeconds;
}
