/*
 * Runs a coroutine body within a time limit: kotlinx.coroutines' withTimeoutOrNull.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.TimeoutKt;

public final class Timeouts {

    private Timeouts() {
    }

    /** The result of block, or null when it has not finished after millis ms (it is cancelled). */
    @SuppressWarnings("unchecked")
    public static Object runWithTimeout(long millis, Function2 block, Continuation<Object> caller) {
        return TimeoutKt.withTimeoutOrNull(millis, block, caller);
    }
}
