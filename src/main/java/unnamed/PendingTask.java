/*
 * A task that completes once, with a result, an exception, or as canceled; threads waiting on its
 * lock are woken then. Listeners queued on it are told when it completes, on the completing
 * thread, or at once when it already has.
 */
package unnamed;

import java.util.ArrayDeque;

public class PendingTask {
    public final Object lock = new Object();
    public final Listeners listeners = new Listeners(this);
    public boolean complete;
    public boolean canceled;
    public Exception exception;
    public Object result;

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void addListener(TaskListener listener) {
        listeners.enqueue(listener);
        dispatchIfComplete();
    }

    /** Completes the task; false when it had already completed. */
    public boolean finish(Object value, Exception failure, boolean cancel) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = failure;
            canceled = cancel;
            lock.notifyAll();
        }
        dispatchIfComplete();
        return true;
    }

    public void dispatchIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush();
    }

    /** The listeners waiting for completion; each is told once. */
    public static final class Listeners {
        private final PendingTask task;
        private final ArrayDeque<TaskListener> queue = new ArrayDeque<>();

        Listeners(PendingTask task) {
            this.task = task;
        }

        public synchronized void enqueue(TaskListener listener) {
            queue.add(listener);
        }

        void flush() {
            while (true) {
                TaskListener next;
                synchronized (this) {
                    next = queue.poll();
                }
                if (next == null) {
                    return;
                }
                next.onComplete(task);
            }
        }
    }
}
