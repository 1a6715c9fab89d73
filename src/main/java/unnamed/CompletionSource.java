/*
 * The producer side of a service call's PendingTask: the call's answer or failure completes it.
 */
package unnamed;

public final class CompletionSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object value) {
        task.finish(value, null, false);
    }

    public void setError(Exception failure) {
        task.finish(null, failure, false);
    }
}
