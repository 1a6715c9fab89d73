/*
 * Base of the hand-written coroutine bodies, Java and Kotlin: a continuation that runs its body's
 * invokeSuspend on each resume (through the context's dispatcher, where it needs one) and, once
 * the body returns instead of suspending, resumes its completion with the outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineDispatcher

abstract class BaseContinuation(private val completion: Continuation<Any?>?) : Continuation<Any?> {

    override val context: CoroutineContext
        get() = completion!!.context

    /** One step of the body; result is the raw value resumed with (a Result.Failure for a failure). */
    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val dispatcher = context[ContinuationInterceptor] as? CoroutineDispatcher
        if (dispatcher != null && dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context) { step(result) }
        } else {
            step(result)
        }
    }

    private fun step(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result.value) }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) {
            completion!!.resumeWith(outcome)
        }
    }
}
