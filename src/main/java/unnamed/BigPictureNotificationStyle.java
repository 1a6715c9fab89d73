/*
 * Marks a posted notification as having a big picture style; its content is never read back.
 */
package unnamed;

public final class BigPictureNotificationStyle extends NotificationStyle {
}
