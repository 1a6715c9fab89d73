/*
 * Collects a transport event's parts; build checks that it names its transport and has a payload.
 */
package unnamed;

import java.util.HashMap;

public final class EventBuilder {
    public HashMap metadata;
    public long eventMillis;
    public long uptimeMillis;
    public String transportName;
    public EncodedBytes payload;
    public Integer code;
    public byte[] extraData;

    public BuiltEvent build() {
        if (transportName == null || payload == null) {
            throw new IllegalStateException("Missing required properties: transportName payload");
        }
        return new BuiltEvent(this);
    }
}
