/*
 * Each run reads owner.state at run time and sends one event through its entity's dispatcher,
 * stamped with that dispatcher's current event time. The constructors differ only in the kind they
 * fix (9, 2, 1, 4, or the caller's value), and none keeps its other arguments, so a task holds
 * just its owner and the event choice.
 */
package unnamed;

/**
 * Sends one event through the owner's event dispatcher; {@link #kind} selects the event code.
 */
public final class ErrorReportTask implements Runnable {
    /**
     * Values 0 to 8 have their own case; any other value, such as 9 from the first constructor,
     * takes the default branch and sends 1009.
     */
    public final int kind;
    public final TaskOwner owner;

    /**
     * Fixes kind 9, which has no case in run() and so sends through the default branch; taskName
     * and taskFuture are not kept.
     */
    public ErrorReportTask(TaskOwner owner, TrackFormat taskName, ReuseEvaluation taskFuture) {
        kind = 9;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Branches differ only in the event code and the consumer or listener object sent with it,
        // e.g. kind 2 sends 1010 with ListenerCall(25) and kind 5 sends 1012 with
        // ListenerEvent(1).
        switch (this.kind) {
            case 0: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1032, new NullCheckConsumer(4));
                return;
            }
            case 1: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1011, new ListenerCall(15));
                return;
            }
            case 2: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1010, new ListenerCall(25));
                return;
            }
            case 3: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1029, new NullCheckConsumer(5));
                return;
            }
            case 4: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1008, new ListenerCall(23));
                return;
            }
            case 5: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1012, new ListenerEvent(1));
                return;
            }
            case 6: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1007, new NullCheckConsumer(10));
                return;
            }
            case 7: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1031, new NullCheckConsumer(19));
                return;
            }
            case 8: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1014, new NullCheckConsumer(26));
                return;
            }
            default: {
                TaskState taskState = this.owner.state;
                EventDispatcher dispatcher = taskState.entity.dispatcher;
                dispatcher.send(dispatcher.currentEventTime(), 1009, new NullCheckConsumer(22));
                return;
            }
        }
    }

    /**
     * Fixes kind 2, so run() sends 1010 with ListenerCall(25); remoteUid is not kept.
     */
    public ErrorReportTask(TaskOwner owner, long remoteUid) {
        kind = 2;
        this.owner = owner;
    }

    /**
     * Fixes kind 1, which sends 1011 with ListenerCall(15); the three numeric arguments are not
     * kept.
     */
    public ErrorReportTask(TaskOwner owner, int i, long value, long time) {
        kind = 1;
        this.owner = owner;
    }

    /**
     * The only constructor that takes kind from its caller; a value outside 0 to 8 sends 1009, and
     * colorNext is not kept.
     */
    public ErrorReportTask(TaskOwner owner, Object colorNext, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Fixes kind 4, which sends 1008 with ListenerCall(23); the name and both times are not kept.
     */
    public ErrorReportTask(TaskOwner owner, String taskName, long timeoutMs, long firstStartInFlightTimeMs) {
        kind = 4;
        this.owner = owner;
    }
}
