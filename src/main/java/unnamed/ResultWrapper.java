/*
 * Wraps the host's result of a channel call, so the handler and the tasks it starts answer
 * through one type. The host takes answers on the main thread only, so each answer is passed
 * there, from whichever thread gives it.
 */
package unnamed;

public final class ResultWrapper implements ChannelResult {
    public final ChannelResult target;

    public ResultWrapper(ChannelResult target) {
        this.target = target;
    }

    @Override
    public void success(Object value) {
        CallBridge.mainHandler.post(() -> target.success(value));
    }

    @Override
    public void error(String code, String message, Object details) {
        CallBridge.mainHandler.post(() -> target.error(code, message, details));
    }

    @Override
    public void notImplemented() {
        CallBridge.mainHandler.post(target::notImplemented);
    }
}
