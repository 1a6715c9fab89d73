/*
 * Advances a shared version counter, stores the new value in a CountHolder, emits a payload to a
 * ValueCollector and optionally posts an EmitEvent. create records its first argument as the
 * collector in scope. invokeSuspend then increments manager.versions().sequence, writes the result
 * to counter.count and emits payload through the collector. Label 2 marks the step after emitting,
 * so a suspended emit resumes straight into the notify check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CounterIncrementCoroutine(
    @JvmField val counter: CountHolder,
    @JvmField val manager: EmitManager,
    @JvmField val payload: Any?,
    @JvmField val notify: Boolean,
    continuation: Continuation<Any?>?
) : SuspendLambdaBase(2, continuation), SuspendFunction2<Any?, Any?, Any?> {
    /**
     * tempCounter and scope keep the counter and collector across a suspension at label 1; both
     * are cleared before emitting.
     */
    @JvmField
    var tempCounter: CountHolder? = null
    @JvmField
    var label = 0
    @JvmField
    var scope: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as ValueCollector?, p2 as Continuation<Any?>) as CounterIncrementCoroutine).invokeSuspend(Unit)
    }

    override fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        val counterIncrementCoroutine = CounterIncrementCoroutine(counter, manager, payload, notify, continuation)
        counterIncrementCoroutine.scope = value
        return counterIncrementCoroutine
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        val payload = this.payload
        val manager = this.manager
        val counter = this.counter
        if (state == 2) {
            if (result is Result.Failure) throw result.exception
        } else {
            val target: CountHolder?
            val collector: ValueCollector?
            var outcome = result
            if (state == 1) {
                target = tempCounter
                collector = scope as ValueCollector?
                if (outcome is Result.Failure) throw outcome.exception
            } else if (state == 0) {
                if (result is Result.Failure) throw result.exception
                collector = scope as ValueCollector?
                val versions = manager.versions()
                scope = collector
                tempCounter = counter
                label = 1
                // The shared AtomicInteger is incremented and its new value is used: a sequence of
                // 4 becomes 5, and 5 is what counter.count receives.
                val next: Any = (versions.sequence.value as AtomicInteger).incrementAndGet()
                if (next === suspended) {
                    return suspended
                }
                outcome = next
                target = counter
            } else {
                CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            target!!.count = (outcome as Number).toInt()
            scope = null
            tempCounter = null
            label = 2
            // collector comes from invoke's first argument, so a null there fails here.
            if (collector!!.emit(payload, this) === suspended) {
                return suspended
            }
        }
        if (notify) {
            // A null payload is posted with hash 0; the count sent is the one just written, for
            // example 5.
            manager.events.post(EmitEvent(payload, payload?.hashCode() ?: 0, counter.count))
        }
        return Unit
    }
}
