/*
 * The messaging style of chat notifications: the user and the messages shown. Built into the
 * platform MessagingStyle, and restored from the extras the platform wrote for it.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.os.Bundle;

import java.util.ArrayList;

public final class MessagingNotificationStyle extends NotificationStyle {
    public NotificationPerson user;
    /** ConversationMessage values, oldest first. */
    public final ArrayList messages = new ArrayList<ConversationMessage>();

    public MessagingNotificationStyle() {
    }

    public MessagingNotificationStyle(NotificationPerson user) {
        this.user = user;
    }

    @Override
    public Notification.Style toPlatform() {
        // toPlatform needs user to be set; the no-argument constructor leaves it null until
        // restoreFromExtras fills it.
        Notification.MessagingStyle style = new Notification.MessagingStyle(user.toPerson());
        for (Object item : messages) {
            ConversationMessage m = (ConversationMessage) item;
            Notification.MessagingStyle.Message message = new Notification.MessagingStyle.Message(
                    m.text, m.timestamp, m.sender == null ? null : m.sender.toPerson());
            // Copying each message's extras keeps markers such as talmelia.mine across a restore
            // and rebuild.
            message.getExtras().putAll(m.extras);
            style.addMessage(message);
        }
        return style;
    }

    @Override
    public void restoreFromExtras(Bundle extras) {
        // NotificationPerson.from turns a missing person into null.
        user = NotificationPerson.from((Person) extras.getParcelable(Notification.EXTRA_MESSAGING_PERSON));
        // Clearing first makes a restore replace the list instead of appending to messages from an
        // earlier restore.
        messages.clear();
        for (Notification.MessagingStyle.Message message
                : Notification.MessagingStyle.Message.getMessagesFromBundleArray(
                        extras.getParcelableArray(Notification.EXTRA_MESSAGES))) {
            ConversationMessage m = new ConversationMessage(message.getText(), message.getTimestamp(),
                    NotificationPerson.from(message.getSenderPerson()));
            // The extras are copied after construction because the constructor takes none.
            m.extras.putAll(message.getExtras());
            messages.add(m);
        }
    }
}
