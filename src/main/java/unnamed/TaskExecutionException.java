/*
 * A task's checked failure, wrapped unchecked for whoever reads the result.
 */
package unnamed;

public final class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Exception cause) {
        super(cause);
    }
}
