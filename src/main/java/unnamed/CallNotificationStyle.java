/*
 * The call style: kind 1 an incoming call (decline and answer), kind 2 an ongoing call (hang up),
 * kind 0 a posted call notification read back, which is never built.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;

public final class CallNotificationStyle extends NotificationStyle {
    public final int kind;
    public final NotificationPerson person;
    public final PendingIntent hangUp;
    public final PendingIntent decline;
    public final PendingIntent answer;
    public boolean video;

    public CallNotificationStyle() {
        this(0, null, null, null, null);
    }

    public CallNotificationStyle(int kind, NotificationPerson person, PendingIntent hangUp,
            PendingIntent decline, PendingIntent answer) {
        this.kind = kind;
        this.person = person;
        this.hangUp = hangUp;
        this.decline = decline;
        this.answer = answer;
    }

    @Override
    public Notification.Style toPlatform() {
        if (kind == 0) return null;
        Notification.CallStyle style = kind == 1
                ? Notification.CallStyle.forIncomingCall(person.toPerson(), decline, answer)
                : Notification.CallStyle.forOngoingCall(person.toPerson(), hangUp);
        return style.setIsVideo(video);
    }
}
