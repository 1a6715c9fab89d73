/*
 * Reads a flow from a coroutine body: kotlinx.coroutines' firstOrNull.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class FlowReaders {

    private FlowReaders() {
    }

    /** The flow's first value, or null when it ends without one. */
    public static Object readFirst(Flow<?> flow, Continuation<Object> caller) {
        return FlowKt.firstOrNull(flow, caller);
    }
}
