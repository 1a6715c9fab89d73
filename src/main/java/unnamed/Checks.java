/*
 * Marks code paths that no state this app builds can reach.
 */
package unnamed;

public final class Checks {
    private Checks() {
    }

    /** Throws, since the caller met an entry of a kind this app never makes. */
    public static void unreachable() {
        throw new IllegalStateException("unreachable");
    }
}
