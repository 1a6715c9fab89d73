/*
 * A Set view over a map, working in two modes chosen by kind. Kind 0 wraps a MapNode and supports
 * only iteration and size, falling back to AbstractSet for everything else. Kind 1 wraps a
 * MapBacking as its entry set: add, contains and remove take Map.Entry objects and act on the
 * backing map by key, and adding keeps keys ordered through putSorted.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapViewSet extends AbstractSet {

    public final int kind;
    public final Map backing;
    public MapViewSet(Map backing, int kind) {
        // The switch has only a default branch, so every kind is stored as given.
        switch (kind) {
            default:
                this.kind = kind;
                this.backing = backing;
        }

    }

    @Override
    public boolean add(Object element) {
        switch (kind) {
            case 1: {
                Map.Entry entry = (Map.Entry) element;
                boolean added;
                if (!contains(entry)) {
                    ((MapBacking) backing).putSorted((Comparable) entry.getKey(), entry.getValue());
                    added = true;
                } else {
                    added = false;
                }
                return added;
            }
            default:
                return super.add(element);
        }
    }

    @Override
    public void clear() {
        switch (kind) {
            case 1:
                ((MapBacking) backing).clear();
                return;
            default:
                // For kind 0 this clears by removing through the iterator.
                super.clear();
                return;
        }
    }

    @Override
    public boolean contains(Object element) {
        switch (kind) {
            case 1: {
                Map.Entry entry = (Map.Entry) element;
                Object current = ((MapBacking) backing).get(entry.getKey());
                Object value = entry.getValue();
                // Values match by identity or equals; a null value matches only a key that is present.
                return current == value && (value != null || backing.containsKey(entry.getKey()))
                        || current != null && current.equals(value);
            }
            default:
                return super.contains(element);
        }
    }

    @Override
    public Iterator iterator() {

        return switch (kind) {
            // Any kind other than 0 is treated as a MapBacking here and in size.
            case 0 -> new MapNodeIterator((MapNode) backing);
            default -> new MapEntryIterator((MapBacking) backing);
        };

    }

    @Override
    public boolean remove(Object element) {
        switch (kind) {
            case 1: {
                Map.Entry entry = (Map.Entry) element;
                boolean removed;
                if (contains(entry)) {
                    ((MapBacking) backing).remove(entry.getKey());
                    removed = true;
                } else {
                    removed = false;
                }
                return removed;
            }
            default:
                return super.remove(element);
        }
    }

    @Override
    public final int size() {

        return switch (kind) {
            case 0 -> ((MapNode) backing).count;
            default -> ((MapBacking) backing).size();
        };

    }
}
