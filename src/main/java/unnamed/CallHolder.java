/*
 * One call's hold on the app: the mutex its starter holds while telecom registers it, the busy
 * flag waiters watch until that is over, and the call's audio once registered.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class CallHolder {
    public final Mutex mutex = MutexKt.Mutex(false);
    public final Busy busy = new Busy();
    public CallAudioManager audio;

    /** A flag that a coroutine body can wait on until it is false. */
    public static final class Busy {
        private final MutableStateFlow<Boolean> state = StateFlowKt.MutableStateFlow(false);

        public void set(boolean value) {
            state.setValue(value);
        }

        /** Resumes the body with false once the flag is false. */
        public Object await(Continuation<? super Boolean> body) {
            return FlowKt.first(state, (value, next) -> !value, body);
        }
    }
}
