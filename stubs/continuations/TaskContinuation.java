// Stand-in for a Firebase Remote Config internal continuation (firebase-config is not served here):
// ends a step of the remote config chain, dropping the step's result; step is the step's number,
// named in the debug log.
package continuations;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class TaskContinuation<T> implements SuccessContinuation<T, Void> {
    private final int step;

    public TaskContinuation(int step) {
        this.step = step;
    }

    @Override
    public Task<Void> then(T result) {
        Log.d("FirebaseRemoteConfig", "Step " + step + " done.");
        return Tasks.forResult(null);
    }
}
