/*
 * The requests still waiting for an answer, by request id. Callers lock on the map itself.
 */
package unnamed;

import java.util.HashMap;

public final class PendingMap extends HashMap<String, CompletionSource> {
}
