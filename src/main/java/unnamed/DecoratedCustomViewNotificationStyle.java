/*
 * Marks a posted notification as having a decorated custom view style; its content is never read back.
 */
package unnamed;

public final class DecoratedCustomViewNotificationStyle extends NotificationStyle {
}
