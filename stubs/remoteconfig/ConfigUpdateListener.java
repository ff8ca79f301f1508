// Stand-in for Firebase Remote Config's ConfigUpdateListener (firebase-config is not served here): told
// by the realtime handler when the server's values change, or when checking them fails.
package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
