/*
 * A suspend lambda with a receiver and a continuation: the function shape that kotlinx.coroutines
 * runs, so a body implementing it can be handed to launch, withTimeout and the like.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface SuspendFunction2<P1, P2, R> extends Function2<P1, P2, R> {
}
