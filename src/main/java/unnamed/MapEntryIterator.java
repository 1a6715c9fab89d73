/*
 * Walks a MapBacking's entries in key order.
 */
package unnamed;

public final class MapEntryIterator extends MapNodeIterator {
    public MapEntryIterator(MapBacking backing) {
        super(backing);
    }
}
