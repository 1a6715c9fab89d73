/*
 * Takes transport events on its executor and keeps them, with their targets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class Scheduler {
    public final Executor executor;
    public final ArrayList scheduled = new ArrayList();

    public Scheduler(Executor executor) {
        this.executor = executor;
    }

    public synchronized void schedule(DeliveryTarget target, BuiltEvent event) {
        scheduled.add(new Tuple(target, event));
    }
}
