/*
 * Emits values into a kotlinx.coroutines flow collector for coroutine bodies that pass their own
 * continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ValueCollector {
    private final FlowCollector<Object> target;

    public ValueCollector(FlowCollector<Object> target) {
        this.target = target;
    }

    public Object emit(Object value, Continuation<? super Unit> body) {
        return target.emit(value, body);
    }
}
