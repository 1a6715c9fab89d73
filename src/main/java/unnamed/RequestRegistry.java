/*
 * Keeps the requests that were sent and not yet answered, so that an answer or a cancel finds
 * them by id.
 */
package unnamed;

public class RequestRegistry {
    public final PendingMap pending = new PendingMap();
}
