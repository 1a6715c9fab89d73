/*
 * Task helpers.
 */
package unnamed;

public final class Util {
    /** A task that has already failed with the given exception. */
    public static PendingTask failedTask(Exception failure) {
        PendingTask task = new PendingTask();
        task.finish(null, failure, false);
        return task;
    }
}
