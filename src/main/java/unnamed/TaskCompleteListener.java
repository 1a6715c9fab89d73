/*
 * Told when a pending task has completed, so its completion can be unregistered.
 */
package unnamed;

public interface TaskCompleteListener extends TaskListener {
    void unregister(PendingTask task);

    @Override
    default void onComplete(PendingTask task) {
        unregister(task);
    }
}
