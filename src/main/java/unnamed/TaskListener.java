/*
 * Told when a PendingTask completes. Implementors name it onComplete or cancel; each default
 * hands on to the other, so a task calls onComplete on either kind.
 */
package unnamed;

public interface TaskListener {
    default void onComplete(PendingTask task) {
        cancel(task);
    }

    default void cancel(PendingTask task) {
        onComplete(task);
    }
}
