/*
 * Places an outgoing call as a resumable coroutine and then gives up the call's hold on its
 * CallHolder. On first run it builds CallDetails and five task objects from the handle, context,
 * callHolder and callback, passes them to a CallRegistrationTask, and starts that task
 * undispatched in a child ScopedCoroutine. Label 1 marks the resume point if that task suspends.
 * Registration may finish, fail with an Exception (which is only logged) or throw another
 * Throwable; in each case the busy flag is cleared, this handle's registry entry for this holder
 * is removed and callHolder.mutex is unlocked, so the caller must already hold that mutex.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PlaceCallCoroutine(@JvmField val displayName: String, @JvmField val handle: String, @JvmField val callType: Int, @JvmField val isVideo: Boolean, @JvmField val callService: CallService, @JvmField val callHolder: CallHolder, @JvmField val appContext: Context, @JvmField val callback: SuspendFunction2<*, *, *>, continuation: Continuation<Any?>?) : SuspendLambdaBase(2, continuation),
    SuspendFunction2<Any?, Any?, Any?> {
    @JvmField
    var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // invoke makes a fresh copy bound to the given continuation and runs it from label 0; the
        // first argument is only cast and is never stored.
        return (create(p1 as ScopeHandle?, p2 as Continuation<Any?>) as PlaceCallCoroutine).invokeSuspend(Unit)
    }

    override fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        return PlaceCallCoroutine(displayName, handle, callType, isVideo, callService, callHolder, appContext, callback, continuation)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val appContext = this.appContext
        val callHolder = this.callHolder
        val mutex = callHolder.mutex
        val busy = callHolder.busy
        val suspended = COROUTINE_SUSPENDED
        // label holds the resume point: 0 on first entry, 1 after the registration task has been
        // started; any other value is rejected.
        val state = label
        if (state != 0 && state != 1) {
            CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        if (state == 0) {
            if (result is Result.Failure) throw result.exception
        }
        try {
            try {
                if (state == 1) {
                    // On resume, a failed registration is rethrown here so the Exception handler
                    // below logs it and cleanup still runs.
                    if (result is Result.Failure) throw result.exception
                } else {
                    val address = Uri.fromParts("talmelia", handle, null)
                    // isVideo chooses 2 and otherwise 1; the handle is wrapped in a URI with a
                    // custom scheme and no fragment.
                    val details = CallDetails(
                        displayName,
                        address,
                        callType,
                        if (isVideo) 2 else 1,
                        null,
                        96
                    )

                    val registration = CallContextTask(appContext, handle, null, 7)

                    val activeConnection = CallHolderTask(appContext, handle, callHolder, null)

                    val connectionProgress = HandleTask(handle, null, 0)

                    val callAudioChange = HandleTask(handle, null, 1)

                    val incomingDataToken = CallCallbackTask(callHolder, appContext, handle, callback)

                    val callTransaction = CallRegistrationTask(
                        callService,
                        details,
                        registration,
                        activeConnection,
                        connectionProgress,
                        callAudioChange,
                        incomingDataToken,
                        null
                    )

                    // label is set before starting so that a resume after suspension enters the
                    // state-1 branch instead of rebuilding the call.
                    label = 1

                    val scopeCoroutine = ScopedCoroutine(context, this)
                    val registerOk = CoroutineStarts.startUndispatched(scopeCoroutine, true, scopeCoroutine, callTransaction)

                    // Only a COROUTINE_SUSPENDED result returns early; any other result falls
                    // through to the cleanup below.
                    if ((if (registerOk !== COROUTINE_SUSPENDED) Unit else registerOk) === suspended) {
                        return suspended
                    }
                }
            } catch (e: Exception) {
                // Exceptions from registration are swallowed after their class name is logged, so
                // the method still returns Unit.
                Log.i(
                    "Talmelia",
                    "telecom: the call was not registered (" + (e.javaClass.simpleName) + ")"
                )
            }
        } catch (e: Throwable) {
            // Release the call's resources before passing the failure on.
            busy.set(false)
            CallRegistry.calls.remove(handle, callHolder)
            mutex.unlock(null)
            throw e
        }
        // This normal exit repeats the Throwable handler's cleanup, and the two sets of releases
        // must stay in step.
        busy.set(false)
        CallRegistry.calls.remove(handle, callHolder)
        mutex.unlock(null)
        return Unit
    }
}
