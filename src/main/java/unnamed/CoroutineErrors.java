/*
 * Reports a coroutine body resumed in a state it never reached.
 */
package unnamed;

public final class CoroutineErrors {

    private CoroutineErrors() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
