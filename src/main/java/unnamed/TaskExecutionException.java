/*
 * A task's failure that is not an IOException, wrapped unchecked for whoever reads the result.
 */
package unnamed;

public final class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Exception cause) {
        super(cause);
    }
}
