/*
 * The listener call sent with an event; kind names the event (15, 25 or 23 from ErrorReportTask).
 */
package unnamed;

import java.util.Objects;

public class ListenerCall implements ValueConsumer {
    public final int kind;

    public ListenerCall(int kind) {
        this.kind = kind;
    }

    /** Takes the listener, an Item, which must not be null. */
    @Override
    public void accept(Object listener) {
        Objects.requireNonNull((Item) listener);
    }
}
