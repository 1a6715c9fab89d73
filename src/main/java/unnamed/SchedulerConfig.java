/*
 * The transport scheduler's settings.
 */
package unnamed;

public final class SchedulerConfig {
}
