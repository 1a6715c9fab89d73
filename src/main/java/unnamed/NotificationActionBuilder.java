/*
 * Puts a notification button together: label, intent, optional text inputs and how the system
 * should treat it.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

public final class NotificationActionBuilder {
    public final String title;
    public final PendingIntent intent;
    /** ReplyInput values, or null. */
    public ArrayList remoteInputs;
    public boolean allowGeneratedReplies = true;
    public int semanticAction = Notification.Action.SEMANTIC_ACTION_NONE;
    public boolean showsUserInterface = true;

    public NotificationActionBuilder(String title, PendingIntent intent) {
        this.title = title;
        this.intent = intent;
    }

    public NotificationAction build() {
        Notification.Action.Builder b = new Notification.Action.Builder((Icon) null, title, intent)
                .setAllowGeneratedReplies(allowGeneratedReplies)
                .setSemanticAction(semanticAction);
        if (remoteInputs != null) {
            for (Object input : remoteInputs) {
                b.addRemoteInput(((ReplyInput) input).input);
            }
        }
        // the platform has no field for it; this is where the support library keeps it
        b.getExtras().putBoolean("android.support.action.showsUserInterface", showsUserInterface);
        return new NotificationAction(b.build());
    }
}
