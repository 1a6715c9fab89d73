/*
 * Starts a coroutine body in a scope coroutine on the calling thread: kotlinx.coroutines'
 * undispatched start, as coroutineScope { } does it.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

public final class CoroutineStarts {

    private CoroutineStarts() {
    }

    /**
     * Runs block with receiver until it first suspends. Returns COROUTINE_SUSPENDED (scope then
     * resumes its caller when the block and its children are done) or the block's result; a
     * failure is thrown. With alwaysRethrow false, a timeout of scope's own is not thrown.
     */
    @SuppressWarnings("unchecked")
    public static Object startUndispatched(ScopeCoroutine scope, boolean alwaysRethrow, Object receiver,
            Function2 block) {
        return alwaysRethrow ? UndispatchedKt.startUndispatchedOrReturn(scope, receiver, block)
                : UndispatchedKt.startUndispatchedOrReturnIgnoreTimeout(scope, receiver, block);
    }
}
