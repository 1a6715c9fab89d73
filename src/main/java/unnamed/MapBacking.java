/*
 * A MapNode whose keys are Comparable and kept in order; its entry set is a kind-1 MapViewSet.
 */
package unnamed;

import java.util.Arrays;
import java.util.Set;

public final class MapBacking extends MapNode {
    @Override
    int indexOf(Object key) {
        return Arrays.binarySearch(keys, 0, count, key);
    }

    /** Puts the value, inserting a new key at its place in order. */
    public void putSorted(Comparable key, Object value) {
        put(key, value);
    }

    @Override
    public Set entrySet() {
        return new MapViewSet(this, 1);
    }
}
