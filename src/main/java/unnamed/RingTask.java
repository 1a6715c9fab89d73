/*
 * Rings a call the app heard of on its socket, the same way as a call push: the call registry
 * registers it and posts its incoming-call notification.
 */
package unnamed;

import android.content.Context;

public final class RingTask implements Runnable {
    public final Context context;
    public final String callId;
    public final Boolean video;
    public final long deadline;

    public RingTask(Context context, String callId, Boolean video, long deadline) {
        this.context = context;
        this.callId = callId;
        this.video = video;
        this.deadline = deadline;
    }

    @Override
    public void run() {
        AppContainer.instance.getCallRegistry(context).registerCall(deadline, callId, video, PushSource.Socket);
    }
}
