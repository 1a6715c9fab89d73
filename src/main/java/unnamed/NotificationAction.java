/*
 * A notification button, as built by NotificationActionBuilder.
 */
package unnamed;

import android.app.Notification;

public final class NotificationAction {
    public final Notification.Action action;

    public NotificationAction(Notification.Action action) {
        this.action = action;
    }
}
