/*
 * One message of a messaging-style notification; its extras travel with it through the posted
 * notification and come back on restore.
 */
package unnamed;

import android.os.Bundle;

public final class ConversationMessage {
    public final CharSequence text;
    public final long timestamp;
    /** Null for the user's own messages. */
    public final NotificationPerson sender;
    public final Bundle extras = new Bundle();

    public ConversationMessage(CharSequence text, long timestamp, NotificationPerson sender) {
        this.text = text;
        this.timestamp = timestamp;
        this.sender = sender;
    }
}
