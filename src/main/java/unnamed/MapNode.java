/*
 * A small map keeping its entries in two arrays, in insertion order; its entry set is a
 * kind-0 MapViewSet.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

/**
 * Entries sit at indexes 0 to count-1, at the same index in both arrays; slots from count on stay
 * null, as removeAt and clear keep them.
 */
public class MapNode extends AbstractMap {
    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int count;

    /** The key's index, or -(insertion point) - 1 when it is absent. */
    int indexOf(Object key) {
        for (int i = 0; i < count; i++) {
            if (Objects.equals(keys[i], key)) {
                return i;
            }
        }
        // An absent key is placed at the end, so put appends: with count 3 this gives -4, which
        // put turns back into index 3.
        return -count - 1;
    }

    @Override
    public Object get(Object key) {
        int index = indexOf(key);
        // Null both for an absent key and for a key stored with a null value.
        return index < 0 ? null : values[index];
    }

    @Override
    public Object put(Object key, Object value) {
        int index = indexOf(key);
        if (index >= 0) {
            Object old = values[index];
            values[index] = value;
            return old;
        }
        index = -index - 1;
        // Full arrays double, 4 slots becoming 8 then 16; count is never 0 here, since the arrays
        // start with 4 slots.
        if (count == keys.length) {
            keys = Arrays.copyOf(keys, count * 2);
            values = Arrays.copyOf(values, count * 2);
        }
        // Shifts the entries from index onward one slot right to open a gap; for an append the
        // length is 0 and nothing moves.
        System.arraycopy(keys, index, keys, index + 1, count - index);
        System.arraycopy(values, index, values, index + 1, count - index);
        keys[index] = key;
        values[index] = value;
        count++;
        return null;
    }

    @Override
    public Object remove(Object key) {
        int index = indexOf(key);
        return index < 0 ? null : removeAt(index);
    }

    Object removeAt(int index) {
        Object old = values[index];
        // Decrementing first makes the copy length cover only the entries after index: with count
        // 3 and index 0, two entries move left.
        count--;
        System.arraycopy(keys, index + 1, keys, index, count - index);
        System.arraycopy(values, index + 1, values, index, count - index);
        keys[count] = null;
        values[count] = null;
        return old;
    }

    @Override
    public void clear() {
        Arrays.fill(keys, null);
        Arrays.fill(values, null);
        count = 0;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public Set entrySet() {
        return new MapViewSet(this, 0);
    }
}
