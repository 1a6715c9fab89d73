/*
 * Kind 10: lockState "other": the call's screen no longer shows over the lock screen, and the
 * lock screen is asked to go away; the answer is true once it is gone (or was not there), false
 * when it stays or no activity is attached.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

import app.talmelia.android.MainActivity;

public final class TripleTask extends KeyguardManager.KeyguardDismissCallback implements Runnable {
    public final Context context;
    public final String callId;
    public final ResultWrapper reply;
    public final int kind;

    public TripleTask(Context context, String callId, ResultWrapper reply, int kind) {
        this.context = context;
        this.callId = callId;
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity host = CallBridge.activity;
        if (host == null) {
            reply.success(false);
            return;
        }
        host.runOnUiThread(new ActivityTask(host, false, 2));
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        if (!keyguard.isKeyguardLocked()) {
            reply.success(true);
            return;
        }
        keyguard.requestDismissKeyguard(host, this);
    }

    @Override
    public void onDismissSucceeded() {
        reply.success(true);
    }

    @Override
    public void onDismissError() {
        reply.success(false);
    }

    @Override
    public void onDismissCancelled() {
        reply.success(false);
    }
}
