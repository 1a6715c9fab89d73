/*
 * A transport event as EventBuilder made it, ready to be scheduled.
 */
package unnamed;

import java.util.Map;

public final class BuiltEvent {
    public final String transportName;
    public final long eventMillis;
    public final long uptimeMillis;
    public final EncodedBytes payload;
    public final Integer code;
    public final byte[] extraData;
    public final Map metadata;

    BuiltEvent(EventBuilder builder) {
        transportName = builder.transportName;
        eventMillis = builder.eventMillis;
        uptimeMillis = builder.uptimeMillis;
        payload = builder.payload;
        code = builder.code;
        extraData = builder.extraData;
        metadata = builder.metadata;
    }
}
