/*
 * Told when a pending task has completed, so its completion can be unregistered.
 */
package unnamed;

public interface TaskCompleteListener {
    void unregister(PendingTask task);
}
