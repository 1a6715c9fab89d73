/*
 * Orders items; kind 15 (the only one used) orders TimedCues by start time.
 */
package unnamed;

import java.util.Comparator;

public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((TimedCue) a).startUs, ((TimedCue) b).startUs);
    }
}
