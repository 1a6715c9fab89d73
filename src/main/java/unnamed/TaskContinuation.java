/*
 * Work that runs on a finished PendingTask and gives the next value. Implementors name it then
 * or handleResult; each default hands on to the other, so either name reaches the work.
 */
package unnamed;

public interface TaskContinuation {
    default Object then(PendingTask task) throws Exception {
        return handleResult(task);
    }

    default Object handleResult(PendingTask task) {
        try {
            return then(task);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new TaskExecutionException(e);
        }
    }
}
