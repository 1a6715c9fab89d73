/*
 * A key and its value.
 */
package unnamed;

public final class NamedEntry {
    public final Object key;
    public final Object value;

    public NamedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
