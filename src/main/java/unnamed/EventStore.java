/*
 * The transport's store of events waiting for upload.
 */
package unnamed;

public final class EventStore {
}
