/*
 * A call-end push: the call's id and, for a missed call, the chat message that records it.
 */
package unnamed;

public final class CallEndEvent {
    public final String callId;
    public final ChatMessage message;

    public CallEndEvent(String callId, ChatMessage message) {
        this.callId = callId;
        this.message = message;
    }
}
