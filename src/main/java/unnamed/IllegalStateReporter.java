/*
 * Kind 9 is handed along with a scheduled event. report throws the message as an
 * IllegalStateException.
 */
package unnamed;

public final class IllegalStateReporter {
    public final int kind;

    public IllegalStateReporter(int kind) {
        this.kind = kind;
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
