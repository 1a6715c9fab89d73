/*
 * The transport's event store, handed to the work scheduler (ServiceHolder kind 25).
 */
package unnamed;

public final class EventStore {
}
