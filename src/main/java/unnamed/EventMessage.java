/*
 * A client event for the transport; its public fields are what gets encoded.
 */
package unnamed;

public final class EventMessage {
    public final String event;
    public final String messageId;

    public EventMessage(String event, String messageId) {
        this.event = event;
        this.messageId = messageId;
    }
}
