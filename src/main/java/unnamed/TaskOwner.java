/*
 * Owns the tasks that report events: its dispatcher sends them, and its state is read when they run.
 */
package unnamed;

public final class TaskOwner {
    public final EventDispatcher dispatcher;
    public volatile TaskState state;

    public TaskOwner(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        state = new TaskState(this);
    }
}
