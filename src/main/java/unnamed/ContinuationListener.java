/*
 * Waits on a task and, once it completes, runs a continuation on it through an executor and
 * completes another task with the continuation's value or exception. A canceled task cancels the
 * other one.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ContinuationListener implements TaskListener {
    private final Executor executor;
    private final TaskContinuation continuation;
    private final PendingTask next;

    public ContinuationListener(Executor executor, TaskContinuation continuation, PendingTask next) {
        this.executor = executor;
        this.continuation = continuation;
        this.next = next;
    }

    @Override
    public void onComplete(PendingTask task) {
        executor.execute(() -> {
            if (task.canceled) {
                next.finish(null, null, true);
                return;
            }
            try {
                next.finish(continuation.then(task), null, false);
            } catch (Exception e) {
                next.finish(null, e, false);
            }
        });
    }
}
