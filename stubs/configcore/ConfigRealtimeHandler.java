// Stand-in for Firebase Remote Config's ConfigRealtimeHandler (firebase-config is not served here).
// listeners holds the update listeners (changed under this object's lock); beginRealtime() starts
// listening: at once and then every POLL_SECONDS it fetches the server's values
// (bypassing the minimum fetch interval) and, when they differ from the activated values, tells each
// listener which keys changed; a failed check is passed to the listeners' onError.
package configcore;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import configstore.ConfigValues;
import remoteconfig.ConfigUpdate;
import remoteconfig.ConfigUpdateListener;
import remoteconfig.RemoteConfig;

public class ConfigRealtimeHandler {
    static final long POLL_SECONDS = 60;

    public final Set<ConfigUpdateListener> listeners = new LinkedHashSet<>();
    private final RemoteConfig remoteConfig;
    private ScheduledExecutorService scheduler;

    public ConfigRealtimeHandler(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /** Starts listening for updates, once, when there is a listener. */
    public synchronized void beginRealtime() {
        // Once started, polling runs until the process ends, even if the listener set empties,
        // whereas the library stops its stream when the last listener is removed.
        if (scheduler != null || listeners.isEmpty()) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "remote-config-realtime");
            thread.setDaemon(true);
            return thread;
        });
        // Unlike the library, which keeps a streaming HTTP connection open for update signals,
        // this stub polls: the first check runs at once, then 60 seconds after each previous call
        // returns.
        scheduler.scheduleWithFixedDelay(this::check, 0, POLL_SECONDS, TimeUnit.SECONDS);
    }

    private void check() {
        FetchHandler fetchHandler = remoteConfig.fetchHandler;
        Map<String, String> headers = new HashMap<>(fetchHandler.customHeaders);
        fetchHandler.fetchedCache.get()
                .continueWithTask(fetchHandler.executor, new FetchContinuation(fetchHandler, 0L, headers))
                .addOnCompleteListener(fetchHandler.executor, task -> {
                    List<ConfigUpdateListener> listeners;
                    synchronized (this) {
                        listeners = new ArrayList<>(this.listeners);
                    }
                    if (task.isSuccessful()) {
                        Set<String> changed = changedKeys(task.getResult(), remoteConfig.activatedCache.getValues());
                        if (!changed.isEmpty()) {
                            for (ConfigUpdateListener listener : listeners) {
                                listener.onUpdate(new ConfigUpdate(changed));
                            }
                        }
                    } else {
                        Exception e = task.getException();
                        FirebaseRemoteConfigException error = e instanceof FirebaseRemoteConfigException
                                ? (FirebaseRemoteConfigException) e
                                : new FirebaseRemoteConfigException("Checking for updates failed.", e);
                        for (ConfigUpdateListener listener : listeners) {
                            listener.onError(error);
                        }
                    }
                });
    }

    private static Set<String> changedKeys(ConfigContainer fetched, ConfigValues activated) {
        Set<String> changed = new LinkedHashSet<>();
        for (Iterator<String> keys = fetched.json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (activated == null || !activated.json.has(key)
                    || !activated.json.optString(key).equals(fetched.json.optString(key))) {
                changed.add(key);
            }
        }
        if (activated != null) {
            for (Iterator<String> keys = activated.json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!fetched.json.has(key)) {
                    changed.add(key);
                }
            }
        }
        return changed;
    }
}
