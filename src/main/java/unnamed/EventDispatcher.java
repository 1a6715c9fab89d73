/*
 * Sends events to listeners: each event is kept as (time, code) and its call is made on every listener.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher {
    public final List<Item> listeners = new CopyOnWriteArrayList<>();
    /** The events sent, in order, each a Tuple of its time and code. */
    public final List<Tuple> sent = new CopyOnWriteArrayList<>();

    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void send(long eventTime, int code, ValueConsumer call) {
        sent.add(new Tuple(eventTime, code));
        for (Item listener : listeners) {
            call.accept(listener);
        }
    }
}
