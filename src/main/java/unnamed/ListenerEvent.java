/*
 * A listener call for an event of its own, passed to each listener as a ListenerCall is.
 */
package unnamed;

public final class ListenerEvent extends ListenerCall {
    public ListenerEvent(int kind) {
        super(kind);
    }
}
