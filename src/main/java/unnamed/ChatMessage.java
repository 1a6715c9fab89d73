/*
 * A chat message named by a push: its chat id and message id.
 */
package unnamed;

public final class ChatMessage {
    public final String chatId;
    public final String messageId;

    public ChatMessage(String chatId, String messageId) {
        this.chatId = chatId;
        this.messageId = messageId;
    }
}
