/*
 * Kind 19: hands a finished token task's token, or null when it failed, to its callback.
 */
package unnamed;

public final class ListenerAdapter implements TaskListener {
    public final int kind;
    public final GuardedCallback callback;

    public ListenerAdapter(int kind, GuardedCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onComplete(PendingTask task) {
        callback.invoke(task.isSuccessful() ? task.getResult() : null);
    }
}
