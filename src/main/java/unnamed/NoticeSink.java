/*
 * Something that can take a chat message's notification down again.
 */
package unnamed;

public interface NoticeSink {
    void cancelNotification(String chatId, String messageId);
}
