/*
 * The answer handler made for a registered call (kind 7), with the app context and the call's
 * handle. Telecom's answer runs it through the call's CallConnection.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import app.talmelia.android.call.CallEntryActivity;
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

    /** Opens the call as answered, as the incoming-call notification's answer action does. */
    public void run() {
        context.startActivity(new Intent(context, CallEntryActivity.class)
                .setAction("app.talmelia.call.ANSWER")
                .putExtra("callId", handle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
