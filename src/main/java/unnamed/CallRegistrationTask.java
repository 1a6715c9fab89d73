/*
 * The coroutine body that registers a call: it hands the call's details to the CallService, which
 * tells telecom and then runs the call's block. The answer, disconnect, active and inactive
 * handlers go along with the call, for its Connection to run.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CallRegistrationTask implements SuspendFunction2<Object, Continuation<Object>, Object> {
    private final CallService service;
    private final CallDetails details;
    private final CallContextTask onAnswer;
    private final CallHolderTask onDisconnect;
    private final HandleTask onSetActive;
    private final HandleTask onSetInactive;
    private final CallCallbackTask block;

    /** completion is the unused continuation slot of a body template (null). */
    public CallRegistrationTask(CallService service, CallDetails details, CallContextTask onAnswer,
            CallHolderTask onDisconnect, HandleTask onSetActive, HandleTask onSetInactive,
            CallCallbackTask block, Continuation completion) {
        this.service = service;
        this.details = details;
        this.onAnswer = onAnswer;
        this.onDisconnect = onDisconnect;
        this.onSetActive = onSetActive;
        this.onSetInactive = onSetInactive;
        this.block = block;
    }

    /** Runs with the registering coroutine's scope as receiver. */
    @Override
    public Object invoke(Object scope, Continuation<Object> caller) {
        return service.addCall(details, new CallConnection(onAnswer, onDisconnect, onSetActive, onSetInactive), block, caller);
    }
}
