/*
 * Holds the state of a suspended call to ChannelUtils.awaitResult so it can be resumed later, and
 * re-enters that call when the continuation resumes.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation extends BaseContinuation {
    public CoroutineOwner session;
    public SessionState host;
    public IntegerListener request;
    public boolean started;
    /**
     * The value the continuation was last resumed with.
     */
    public Object result;
    public int label;

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set on label before re-entering, and awaitResult is called with null
        // arguments and this object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return ChannelUtils.awaitResult(null, null, false, this);
    }
}
