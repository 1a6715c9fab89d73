/*
 * Posts notifications through the platform NotificationManager.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationSender {
    public final NotificationManager manager;

    public NotificationSender(Context context) {
        // The manager is looked up once, and each send reuses it.
        manager = context.getSystemService(NotificationManager.class);
    }

    public void send(String tag, int id, Notification notification) {
        // Tag and id together name the notification, so posting again with the same pair replaces
        // it, as ReplyRunnable does with chatId and 1.
        manager.notify(tag, id, notification);
    }
}
