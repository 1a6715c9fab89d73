/*
 * Marks a posted notification as having a progress style; its content is never read back.
 */
package unnamed;

public final class ProgressNotificationStyle extends NotificationStyle {
}
