/*
 * Small static helpers: null-safe string equality (areEqual, also called equal), a warning log, a
 * null check, and waiting for a PendingTask's result.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class StringEquality {
    public static boolean areEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(String a, String b) {
        return areEqual(a, b);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void checkNotNull(Context context) {
        Objects.requireNonNull(context);
    }

    /**
     * Waits up to the given seconds for the task and gives its result; a failed task throws
     * ExecutionException, a canceled one CancellationException.
     */
    public static Object awaitResult(PendingTask task, long seconds) throws ExecutionException, InterruptedException, TimeoutException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        synchronized (task.lock) {
            while (!task.complete) {
                long left = TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime());
                if (left <= 0) {
                    throw new TimeoutException("the task did not finish in time");
                }
                task.lock.wait(left);
            }
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.canceled) {
            throw new CancellationException("the task was canceled");
        }
        throw new ExecutionException(task.getException());
    }
}
