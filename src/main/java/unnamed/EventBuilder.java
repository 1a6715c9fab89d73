/*
 * Collects a transport event's parts; build makes the event from them.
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
        return new BuiltEvent(this);
    }
}
