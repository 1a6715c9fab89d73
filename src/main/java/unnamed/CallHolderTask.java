/*
 * The disconnect handler made for a registered call, with the app context, the call's handle and
 * its CallHolder. Telecom's disconnect, reject and abort run it through the call's CallConnection.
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

    /** Ends the call in the app, as its other ends do. */
    public void run() {
        AppContainer.instance.getCallRegistry(context).endCall(handle, CallEndReason.Local);
    }
}
