/*
 * Continuations shared by the task code. DEFAULT passes a finished task's outcome on: its
 * exception is thrown, otherwise its result is returned.
 */
package unnamed;

public final class Continuations {
    public static final TaskContinuation DEFAULT = new TaskContinuation() {
        @Override
        public Object then(PendingTask task) throws Exception {
            Exception failure = task.getException();
            if (failure != null) {
                throw failure;
            }
            return task.result;
        }
    };

    private Continuations() {
    }
}
