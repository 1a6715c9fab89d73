/*
 * The answer handler made for a registered call (kind 7), with the app context and the call's
 * handle. The registration in CallService takes no handlers, so nothing runs it.
 */
package unnamed;

import android.content.Context;
import kotlin.coroutines.Continuation;

public final class CallContextTask {
    public final Context context;
    public final String handle;
    public final int kind;

    /** completion is the unused continuation slot of a handler template (null). */
    public CallContextTask(Context context, String handle, Continuation completion, int kind) {
        this.context = context;
        this.handle = handle;
        this.kind = kind;
    }
}
