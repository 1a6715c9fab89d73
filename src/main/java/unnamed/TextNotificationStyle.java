/*
 * Marks a posted notification as text styled: kind 0 big text, kind 1 inbox lines. Its content is
 * never read back.
 */
package unnamed;

public final class TextNotificationStyle extends NotificationStyle {
    public final int kind;

    public TextNotificationStyle(int kind) {
        this.kind = kind;
    }
}
