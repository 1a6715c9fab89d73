/*
 * Where counted emissions report: the version counter they take their counts from, and the sink
 * their EmitEvents are posted to.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class EmitManager {
    public final Events events;
    private final Versions versions = new Versions();

    public EmitManager(Events events) {
        this.events = events;
    }

    public Versions versions() {
        return versions;
    }

    /** Takes posted events. */
    public interface Events {
        void post(EmitEvent event);
    }

    /** The counter; its value is the last count given out. */
    public static final class Versions {
        public final Lazy<AtomicInteger> sequence = LazyKt.lazyOf(new AtomicInteger());
    }
}
