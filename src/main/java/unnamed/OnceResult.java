/*
 * Answers a channel call once, on the application's main thread; later answers are dropped.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceResult implements Runnable {
    public final ResultWrapper reply;
    public final Context context;
    public final AtomicBoolean answered = new AtomicBoolean();
    public Object value;

    public OnceResult(ResultWrapper reply, Context context) {
        this.reply = reply;
        this.context = context;
    }

    public OnceResult(Context context, ResultWrapper reply) {
        this(reply, context);
    }

    /** Takes null, a token or a Boolean; only the first call answers. */
    public void complete(Object value) {
        if (answered.compareAndSet(false, true)) {
            this.value = value;
            context.getMainExecutor().execute(this);
        }
    }

    @Override
    public void run() {
        reply.success(value);
    }
}
