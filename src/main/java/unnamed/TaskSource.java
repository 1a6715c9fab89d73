/*
 * The producer side of a PendingTask: whoever holds it completes the task.
 */
package unnamed;

public final class TaskSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object value) {
        task.finish(value, null, false);
    }
}
