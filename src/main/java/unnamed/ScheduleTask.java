/*
 * Hands one built event and its target to the scheduler.
 */
package unnamed;

/**
 * Passes one built event and its delivery target to the scheduler when run; Scheduler.schedule is
 * synchronized and appends the pair as a Tuple, target first, to its scheduled list.
 */
public final class ScheduleTask implements Runnable {
    public final Scheduler scheduler;
    public final DeliveryTarget target;
    public final IllegalStateReporter reporter;
    public final BuiltEvent event;

    public ScheduleTask(Scheduler scheduler, DeliveryTarget target, IllegalStateReporter reporter, BuiltEvent event) {
        this.scheduler = scheduler;
        this.target = target;
        this.reporter = reporter;
        this.event = event;
    }

    @Override
    public void run() {
        scheduler.schedule(target, event);
    }
}
