// Stand-in for Firebase Remote Config's fetch-then-activate step (firebase-config is not served here):
// after a successful fetch, activates the fetched values (see ActivateConfigsContinuation).
package remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configcore.ConfigContainer;
import lambdas.ActivateConfigsContinuation;

public class FetchActivateContinuation implements SuccessContinuation<Object, Boolean> {
    private final RemoteConfig remoteConfig;

    public FetchActivateContinuation(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Object fetchResult) {
        Task<ConfigContainer> fetchedTask = remoteConfig.fetchedCache.get();
        Task<ConfigContainer> activatedTask = remoteConfig.activatedCache.get();
        return Tasks.whenAllComplete(fetchedTask, activatedTask).continueWithTask(remoteConfig.executor,
                new ActivateConfigsContinuation(remoteConfig, fetchedTask, activatedTask, 0));
    }
}
