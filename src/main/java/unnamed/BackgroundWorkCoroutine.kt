/*
 * Runs one of three small suspendable bodies, each with a single resume point at label 1. Kind 0
 * waits on callHolder.busy, the same flag PlaceCallCoroutine sets to false when it finishes. Kind
 * 1 runs a fresh kind-0 instance under Timeouts.runWithTimeout with a limit of 4000L. Any other
 * kind reads the first update from the ScreenState's provider and unwraps it. Each body returns
 * its callee's result directly, so COROUTINE_SUSPENDED passes straight up to the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// kind selects which of the three bodies this coroutine runs.
class BackgroundWorkCoroutine(@JvmField val owner: Any?, continuation: Continuation<Any?>?, @JvmField val kind: Int) : SuspendLambdaBase(2, continuation),
    SuspendFunction2<Any?, Any?, Any?> {
    @JvmField
    var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as ScopeHandle?, p2 as Continuation<Any?>) as BackgroundWorkCoroutine).invokeSuspend(Unit)
    }

    override fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        // create keeps kind and owner, casting owner to CallHolder for kinds 0 and 1 and to
        // ScreenState for every other kind.
        return when (kind) {
            0 -> {
                BackgroundWorkCoroutine(owner as CallHolder?, continuation, 0)
            }
            1 -> {
                BackgroundWorkCoroutine(owner as CallHolder?, continuation, 1)
            }
            else -> {
                BackgroundWorkCoroutine(owner as ScreenState?, continuation, 2)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                if (label != 0) {
                    if (label == 1) {
                        if (result is Result.Failure) throw result.exception
                        return result
                    }
                    CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (result is Result.Failure) throw result.exception
                val busy = (owner as CallHolder).busy
                label = 1
                // The await result is returned as it is; if it suspends, the value delivered on
                // resume is returned from the label-1 branch above.
                return busy.await(this)
            }
            1 -> {
                if (label != 0) {
                    if (label == 1) {
                        if (result is Result.Failure) throw result.exception
                        return result
                    }
                    CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (result is Result.Failure) throw result.exception
                // A new kind-0 instance with no continuation of its own is handed to the timeout
                // helper as the body to run.
                val body = BackgroundWorkCoroutine(owner as CallHolder?, null, 0)
                label = 1
                return Timeouts.runWithTimeout(4000L, body, this)
            }
            else -> {
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    if (result is Result.Failure) throw result.exception
                    outcome = result
                } else {
                    if (result is Result.Failure) throw result.exception
                    val screen = (owner as ScreenState)
                    // source.value must hold an UpdateProvider; any other value fails the cast.
                    val provider = screen.source.value as UpdateProvider
                    label = 1
                    outcome = FlowReaders.readFirst(provider.updates(), this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // A null first update yields EmptyResult.INSTANCE; otherwise the box's value() is
                // returned.
                val wrapped = outcome as ResultBox?
                return if (wrapped != null) wrapped.value() else EmptyResult.INSTANCE
            }
        }
    }
}
