/*
 * A pause inside a hand-written coroutine body: kotlinx.coroutines' delay, with the body as its
 * continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DelayKt;

public final class CoroutineDelay {

    private CoroutineDelay() {
    }

    /** Returns COROUTINE_SUSPENDED and resumes the body after millis ms. */
    public static Object pause(long millis, Continuation<? super Unit> body) {
        return DelayKt.delay(millis, body);
    }
}
