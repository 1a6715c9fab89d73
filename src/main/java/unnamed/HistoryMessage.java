/*
 * One message of a chat notification's history, as shown and as read back by getMessages.
 */
package unnamed;

public final class HistoryMessage {
    public final String messageId;
    public final String sender;
    public final String text;
    public final long time;
    /** Sent by this device's user. */
    public final boolean mine;

    public HistoryMessage(String messageId, String sender, String text, long time, boolean mine) {
        this.messageId = messageId;
        this.sender = sender;
        this.text = text;
        this.time = time;
        this.mine = mine;
    }
}
