/*
 * Kind 26: the token request's timeout; when it runs first, the caller gets null.
 */
package unnamed;

public final class RunnableAdapter implements Runnable {
    public final int kind;
    public final GuardedCallback callback;

    public RunnableAdapter(int kind, GuardedCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.invoke(null);
    }
}
