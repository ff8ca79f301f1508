// Stand-in for Firebase Remote Config's set-settings step (firebase-config is not served here): stores
// the settings' minimum fetch interval in the fetch metadata. step is the step's number, named in
// the debug log.
package lambdas;

import android.util.Log;

import java.util.concurrent.Callable;

import remoteconfig.ConfigSettings;
import remoteconfig.RemoteConfig;

public class RemoteConfigCallable implements Callable<Void> {
    private final int step;
    private final RemoteConfig remoteConfig;
    private final ConfigSettings settings;

    public RemoteConfigCallable(int step, RemoteConfig remoteConfig, ConfigSettings settings) {
        this.step = step;
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.fetchHandler.metadata.preferences.edit()
                .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds)
                .commit();
        Log.d("FirebaseRemoteConfig", "Step " + step + ": settings applied.");
        return null;
    }
}
