/*
 * The set-active (kind 0) and set-inactive (kind 1) handlers made for a registered call, with the
 * call's handle. Telecom's unhold and hold run them through the call's CallConnection.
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

    /** Makes the call's Connection active (kind 0) or puts it on hold (kind 1). */
    public void run() {
        CallConnection connection = CallConnectionService.connections.get(handle);
        if (connection == null) {
            return;
        }
        if (kind == 0) {
            connection.setActive();
        } else {
            connection.setOnHold();
        }
    }
}
