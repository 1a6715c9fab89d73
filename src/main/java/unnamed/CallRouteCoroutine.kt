/*
 * Runs one of five call-audio routing coroutine bodies on a shared CallAudioManager, choosing the
 * body by branch and resuming it through label. Body 0 emits the dialing or ringing phase and then
 * publishes a route state. Bodies 1 and 2 switch the manager to its preferred endpoint or to a
 * speaker endpoint. Body 3 waits three seconds and then disarms the preferred-endpoint guard. The
 * default body waits for device availability, asks the route policy, and returns whether a speaker
 * switch was requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// One state machine shared by five coroutine bodies, selected by branch.
class CallRouteCoroutine(
    val branch: Int,
    val manager: CallAudioManager,
    completion: Continuation<Unit>?
) : SuspendLambdaBase(2, completion),
        SuspendFunction2<ScopeHandle, Continuation<Unit>, Any?> {
    /**
     * Resume point: 0 before the first step, 1 after the first suspension, 2 only in the default
     * body after the speaker switch; any other value is reported and null is returned.
     */
    var label = 0

    /**
     * On resume, result holds the outcome of the call that suspended, and getOrThrow rethrows its
     * failure before any further step runs.
     */
    override fun invokeSuspend(value: Any?): Any? {
        val result = Result<Any?>(value)
        val p = manager
        when (branch) {
            0 -> {
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.report("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // A direction of 2 emits DIALING; every other direction emits RINGING.
                    val newState = if (p.callSession.direction == 2) CallPhase.DIALING
                    else CallPhase.RINGING
                    val emitter = p.callStateEmitter
                    // label is set before emitting, so a resume after suspension skips straight to
                    // the route-state step.
                    label = 1
                    if (emitter.emit(newState, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // A mediaType of 2 gives route state 2 and anything else gives 1; for example,
                // mediaType 0 stores 1 and passes 1 to the listener.
                val targetState = if (p.callSession.mediaType == 2) 2 else 1
                p.routeState = targetState
                (p.listenerHolder.listener as IntegerListener).onChanged(targetState)
                return Unit
            }
            1 -> {
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.report("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    Log.i("sf", "avoidSpeakerOverrideOnCallStart: Unwanted switch from preferredstarting endpoint to SPEAKER detected. Requesting switch back to preferred: ${p.preferredEndpoint}")
                    // When preferredEndpoint is null, nothing is switched and the body returns
                    // Unit, although the message above is still logged.
                    val endpoint = p.preferredEndpoint
                    if (endpoint != null) {
                        label = 1
                        if (p.switchEndpoint(endpoint, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            2 -> {
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.report("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The switch is requested only when a speaker endpoint is found for
                    // targetEndpointId; otherwise the body finishes at once.
                    val endpoint = EndpointLookup.findSpeaker(p.targetEndpointId)
                    if (endpoint != null) {
                        label = 1
                        if (p.switchEndpoint(endpoint, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            3 -> {
                try {
                    if (label != 0) {
                        if (label != 1) {
                            IllegalStateReporter.report("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        result.getOrThrow()
                    } else {
                        result.getOrThrow()
                        label = 1
                        // Pauses for 3000 ms; on resume, control falls through to the disarm step
                        // below.
                        if (CoroutineDelay.pause(3000L, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    Log.i("sf", "startPreferredEndpointStabilizationTimer: Call-start stabilization window elapsed. Disarming preferred override guard.")
                    p.preferredGuardDisarmed = true
                    // Clearing preferredEndpoint makes body 1 find null afterwards, so it requests
                    // no switch.
                    p.preferredEndpoint = null
                    return Unit
                } catch (e: CancellationException) {
                    return Unit
                }
            }
            else -> {
                // The default body returns a Boolean: true once a speaker switch has been
                // requested, and false when the policy refuses or no speaker endpoint is found.
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            IllegalStateReporter.report("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        result.getOrThrow()
                        return true
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    label = 1
                    // Both the primary and secondary devices are passed in a single call, and the
                    // policy is only consulted after this call completes.
                    if (DeviceAvailability.awaitAvailable(
                            arrayOf(p.primaryDevice, p.secondaryDevice),
                            this
                        ) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // The policy receives whether the call is video (mediaType 2), the speaker
                // candidate and the target endpoint id.
                if (!p.routePolicy.shouldSwitchToSpeaker(p.callSession.mediaType == 2, p.speakerCandidate, p.targetEndpointId)) return false
                val endpoint = EndpointLookup.findSpeaker(p.targetEndpointId) ?: return false
                Log.i("sf", "Requesting switch to speaker for video call.")
                // label 2 makes a resume after the switch return true from the label 2 branch
                // above.
                label = 2
                if (p.switchEndpoint(endpoint, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return true
            }
        }
    }

    // Branches outside 0..3 all map to the default body (4).
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CallRouteCoroutine(if (branch in 0..3) branch else 4, manager, completion as Continuation<Unit>)

    /**
     * Each invoke builds a fresh instance through create, so label starts at 0, and it runs the
     * first step with a successful Unit result.
     */
    override fun invoke(p1: ScopeHandle, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as CallRouteCoroutine).invokeSuspend(Unit)
}
