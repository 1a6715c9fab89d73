/*
 * Tells of one counted emission: its payload, the payload's hash (0 for null) and its count.
 */
package unnamed;

public final class EmitEvent {
    public final Object payload;
    public final int hash;
    public final int count;

    public EmitEvent(Object payload, int hash, int count) {
        this.payload = payload;
        this.hash = hash;
        this.count = count;
    }
}
