/*
 * Wraps the host's result of a channel call, so the handler and the tasks it starts answer
 * through one type. The host takes answers on the main thread only, so each answer is passed
 * there through the main looper, which exists before the activity is created, from whichever
 * thread gives it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ResultWrapper implements ChannelResult {
    public final ChannelResult target;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ResultWrapper(ChannelResult target) {
        this.target = target;
    }

    @Override
    public void success(Object value) {
        main.post(() -> target.success(value));
    }

    @Override
    public void error(String code, String message, Object details) {
        main.post(() -> target.error(code, message, details));
    }

    @Override
    public void notImplemented() {
        main.post(target::notImplemented);
    }
}
