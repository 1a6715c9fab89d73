/*
 * The coroutine body that registers a call: it hands the call's details to the CallService, which
 * tells telecom and then runs the call's block. The answer, disconnect, active and inactive
 * handlers come along with the call; the platform registration CallService makes takes none.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CallRegistrationTask implements SuspendFunction2<Object, Continuation<Object>, Object> {
    private final CallService service;
    private final CallDetails details;
    private final CallCallbackTask block;

    /** completion is the unused continuation slot of a body template (null). */
    public CallRegistrationTask(CallService service, CallDetails details, CallContextTask onAnswer,
            CallHolderTask onDisconnect, HandleTask onSetActive, HandleTask onSetInactive,
            CallCallbackTask block, Continuation completion) {
        this.service = service;
        this.details = details;
        this.block = block;
    }

    /** Runs with the registering coroutine's scope as receiver. */
    @Override
    public Object invoke(Object scope, Continuation<Object> caller) {
        return service.addCall(details, block, caller);
    }
}
