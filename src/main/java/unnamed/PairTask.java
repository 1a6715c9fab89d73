/*
 * Call channel work with two parts, by kind. 7 (context, call id): the call ends and its
 * notifications go. 10 (call id, reply): the call's screen shows over the lock screen (answers
 * whether an activity took it). 8 (task, reply): runs the task, then answers true, or the error.
 */
package unnamed;

import android.content.Context;

import app.talmelia.android.MainActivity;

public final class PairTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairTask(int kind, Context context, String callId) {
        this.kind = kind;
        this.first = context;
        this.second = callId;
    }

    public PairTask(int kind, String callId, ResultWrapper reply) {
        this.kind = kind;
        this.first = callId;
        this.second = reply;
    }

    public PairTask(int kind, Runnable task, ResultWrapper reply) {
        this.kind = kind;
        this.first = task;
        this.second = reply;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                String callId = (String) second;
                AppContainer.instance.getCallRegistry((Context) first).endCall(callId, CallEndReason.Local);
                return;
            }
            case 10: {
                MainActivity host = CallBridge.activity;
                if (host != null) {
                    host.runOnUiThread(new ActivityTask(host, true, 2));
                }
                ((ResultWrapper) second).success(host != null);
                return;
            }
            default: {
                ResultWrapper reply = (ResultWrapper) second;
                try {
                    ((Runnable) first).run();
                } catch (RuntimeException e) {
                    reply.error("failed", e.getMessage(), null);
                    return;
                }
                reply.success(Boolean.TRUE);
            }
        }
    }
}
