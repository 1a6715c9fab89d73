/*
 * Kind 1: stops a call's ringing, which is its insistent incoming-call notification, whether the
 * call was answered or not.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class StopRingTask implements Runnable {
    public final boolean answered;
    public final Context context;
    public final String callId;
    public final int kind;

    public StopRingTask(boolean answered, Context context, String callId, int kind) {
        this.answered = answered;
        this.context = context;
        this.callId = callId;
        this.kind = kind;
    }

    @Override
    public void run() {
        new NotificationHelper(context, 1).cancelCallNotification(callId);
        Log.i("Talmelia", "call: " + callId + " stopped ringing" + (answered ? " (answered)" : ""));
    }
}
