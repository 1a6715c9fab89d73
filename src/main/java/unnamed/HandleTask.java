/*
 * The set-active (kind 0) and set-inactive (kind 1) handlers made for a registered call, with the
 * call's handle. The registration in CallService takes no handlers, so nothing runs them.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class HandleTask {
    public final String handle;
    public final int kind;

    /** completion is the unused continuation slot of a handler template (null). */
    public HandleTask(String handle, Continuation completion, int kind) {
        this.handle = handle;
        this.kind = kind;
    }
}
