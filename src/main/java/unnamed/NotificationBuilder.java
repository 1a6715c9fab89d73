/*
 * Collects a notification's parts (texts, style, people, actions, intents, flags) and builds it
 * with the platform Notification.Builder on the given channel.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    /** Holds the small icon, the time and the flags set so far. */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public String category;
    public int priority;
    public int color;
    /** Shown instead of this one on a secure lock screen. */
    public Notification publicVersion;
    public boolean showWhen = true;
    public boolean useChronometer;
    public boolean silent;
    /** Milliseconds after which the notification is cancelled; 0 for never. */
    public long timeoutAfter;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public final ArrayList<NotificationPerson> people = new ArrayList<>();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public NotificationStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Caps a text at the length the platform keeps anyway. */
    public static CharSequence styleText(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setFlag(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    public Notification build() {
        Notification.Builder b = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setShowWhen(showWhen)
                .setUsesChronometer(useChronometer)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setCategory(category)
                .setPriority(priority)
                .setColor(color)
                .setPublicVersion(publicVersion)
                .setTimeoutAfter(timeoutAfter)
                .setContentIntent(contentIntent)
                .setFullScreenIntent(fullScreenIntent, false)
                .setSilent(silent)
                .setStyle(style == null ? null : style.toPlatform());
        for (NotificationPerson person : people) {
            b.addPerson(person.toPerson());
        }
        for (NotificationAction action : actions) {
            b.addAction(action.action);
        }
        Notification result = b.build();
        result.flags |= notification.flags;
        return result;
    }
}
