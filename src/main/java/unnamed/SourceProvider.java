/*
 * Provides a split strategy with the event source that listeners hook into.
 */
package unnamed;

public final class SourceProvider {
    public final EventSource events = new EventSource();
}
