/*
 * Base of the hand-written suspend lambdas: a BaseContinuation that is a function of the given
 * arity, whose create is declared here with raw types so the lambdas can override it in the form
 * they are written in.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;

public abstract class SuspendLambdaBase extends BaseContinuation implements FunctionBase<Object> {
    private final int arity;

    protected SuspendLambdaBase(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    /** A fresh copy of this lambda, invoked with value as receiver, that completes into completion. */
    public abstract Continuation create(Object value, Continuation completion);
}
