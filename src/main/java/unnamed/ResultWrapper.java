/*
 * Wraps the host's result of a channel call, so the handler and the tasks it starts answer
 * through one type.
 */
package unnamed;

public final class ResultWrapper implements ChannelResult {
    public final ChannelResult target;

    public ResultWrapper(ChannelResult target) {
        this.target = target;
    }

    @Override
    public void success(Object value) {
        target.success(value);
    }

    @Override
    public void error(String code, String message, Object details) {
        target.error(code, message, details);
    }

    @Override
    public void notImplemented() {
        target.notImplemented();
    }
}
