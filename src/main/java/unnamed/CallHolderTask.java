/*
 * The disconnect handler made for a registered call, with the app context, the call's handle and
 * its CallHolder. The registration in CallService takes no handlers, so nothing runs it.
 */
package unnamed;

import android.content.Context;
import kotlin.coroutines.Continuation;

public final class CallHolderTask {
    public final Context context;
    public final String handle;
    public final CallHolder holder;

    /** completion is the unused continuation slot of a handler template (null). */
    public CallHolderTask(Context context, String handle, CallHolder holder, Continuation completion) {
        this.context = context;
        this.handle = handle;
        this.holder = holder;
    }
}
