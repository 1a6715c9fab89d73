/*
 * The state of a TaskOwner, which it names as its entity.
 */
package unnamed;

public final class TaskState {
    public final TaskOwner entity;

    public TaskState(TaskOwner entity) {
        this.entity = entity;
    }
}
