/*
 * An event to log: the message and the extra data sent beside it.
 */
package unnamed;

public final class LogEvent {
    public final EventMessage message;
    public final Extra extra;

    public LogEvent(EventMessage message, byte[] data) {
        this.message = message;
        this.extra = new Extra(data);
    }

    public static final class Extra {
        public final byte[] data;

        Extra(byte[] data) {
            this.data = data;
        }
    }
}
