/*
 * A notification style: what NotificationBuilder applies to the platform builder, and what
 * getMessages restores from a posted notification's extras. The base applies and restores nothing,
 * which is all the styles this app never builds need.
 */
package unnamed;

import android.app.Notification;
import android.os.Bundle;

public abstract class NotificationStyle {
    /** The platform style to build with, or null. */
    public Notification.Style toPlatform() {
        return null;
    }

    public void restoreFromExtras(Bundle extras) {
    }
}
