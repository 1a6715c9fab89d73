/*
 * Kind 2: hands a token (or null) to its OnceResult unless the shared flag says the answer was
 * already given, so the token task and the timeout answer only once between them.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedCallback {
    public final int kind;
    public final AtomicBoolean done;
    public final OnceResult result;

    public GuardedCallback(int kind, AtomicBoolean done, OnceResult result) {
        this.kind = kind;
        this.done = done;
        this.result = result;
    }

    public void invoke(Object value) {
        if (done.compareAndSet(false, true)) {
            result.complete(value);
        }
    }
}
