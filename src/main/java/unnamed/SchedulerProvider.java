/*
 * Provides the transport's scheduler, running on the given executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SchedulerProvider {
    public final Executor executor;

    public SchedulerProvider(Executor executor) {
        this.executor = executor;
    }

    public Object get() {
        return new Scheduler(executor);
    }
}
