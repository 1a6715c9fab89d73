/*
 * Hands out track ids one after another, starting from a first id.
 */
package unnamed;

public final class IdGenerator {
    private int next;
    /** The id last handed out; -1 before the first. */
    public int trackId = -1;

    public IdGenerator(int firstId) {
        next = firstId;
    }

    public void generateNewId() {
        trackId = next++;
    }

    /** Throws when no id has been handed out yet. */
    public void checkInitialized() {
        if (trackId == -1) {
            throw new IllegalStateException("generateNewId() must be called first");
        }
    }
}
