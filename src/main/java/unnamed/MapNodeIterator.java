/*
 * Walks a MapNode's entries in order; remove takes out the entry last returned.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class MapNodeIterator implements Iterator {
    private final MapNode node;
    private int next;
    /**
     * -1 means there is no entry to remove, both before the first next and after a remove.
     */
    private int last = -1;

    public MapNodeIterator(MapNode node) {
        this.node = node;
    }

    @Override
    public boolean hasNext() {
        return next < node.count;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = next++;
        // Entries are snapshots whose setValue throws, so values change only through the map.
        return new AbstractMap.SimpleImmutableEntry(node.keys[last], node.values[last]);
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        node.removeAt(last);
        // removeAt has shifted the following entry into slot last, so the walk resumes there.
        next = last;
        last = -1;
    }
}
