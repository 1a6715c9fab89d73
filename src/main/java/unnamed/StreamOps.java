/*
 * Precondition checks for stream code.
 */
package unnamed;

/**
 * Throws IllegalStateException or IllegalArgumentException, without a message, when the given
 * condition is false; a true condition returns with no effect.
 */
public final class StreamOps {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
