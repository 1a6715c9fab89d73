/*
 * The transport's runtime: its clocks (wall time for events, uptime beside it), the scheduler
 * that takes events, the upload worker and the work initializer.
 */
package unnamed;

public final class EventRuntime {
    public final HttpClient client;
    public final TimeProvider eventClock;
    public final TimeProvider uptimeClock = new TimeProvider(0);
    public final Scheduler scheduler;
    public final UploadWorker worker;
    public final WorkInitializer initializer;

    public EventRuntime(HttpClient client, TimeProvider eventClock, Scheduler scheduler, UploadWorker worker,
            WorkInitializer initializer) {
        this.client = client;
        this.eventClock = eventClock;
        this.scheduler = scheduler;
        this.worker = worker;
        this.initializer = initializer;
    }
}
