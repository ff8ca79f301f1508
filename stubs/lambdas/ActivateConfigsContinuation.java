// Stand-in for Firebase Remote Config's activation step (firebase-config is not served here): once the
// fetched and activated caches are read, copies the fetched values to the activated cache when they
// are newer; the result says whether it did. trigger names the cause in the log (0: a fetch,
// 1: a realtime update).
package lambdas;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

import configcore.ConfigContainer;
import remoteconfig.RemoteConfig;

public class ActivateConfigsContinuation implements Continuation<List<Task<?>>, Task<Boolean>> {
    private final RemoteConfig remoteConfig;
    private final Task<ConfigContainer> fetchedTask;
    private final Task<ConfigContainer> activatedTask;
    private final int trigger;

    public ActivateConfigsContinuation(RemoteConfig remoteConfig, Task<ConfigContainer> fetchedTask,
                                       Task<ConfigContainer> activatedTask, int trigger) {
        this.remoteConfig = remoteConfig;
        this.fetchedTask = fetchedTask;
        this.activatedTask = activatedTask;
        this.trigger = trigger;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> allComplete) {
        ConfigContainer fetched = fetchedTask.isSuccessful() ? fetchedTask.getResult() : null;
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        ConfigContainer activated = activatedTask.isSuccessful() ? activatedTask.getResult() : null;
        if (activated != null && fetched.fetchTime <= activated.fetchTime) {
            return Tasks.forResult(false);
        }
        return remoteConfig.activatedCache.put(fetched).continueWith(remoteConfig.executor, task -> {
            Log.d("FirebaseRemoteConfig", "Activated the values fetched " + (trigger == 1 ? "on a realtime update." : "by a fetch."));
            return task.isSuccessful();
        });
    }
}
