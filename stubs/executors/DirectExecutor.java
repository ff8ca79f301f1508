// Stand-in for Firebase's direct executor (firebase-common is not served here): runs each task at once
// on the calling thread.
package executors;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
