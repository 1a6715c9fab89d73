/*
 * Small helpers for filling maps.
 */
package unnamed;

import java.util.HashMap;

public final class MapUtils {
    /** Puts first under firstKey and second under secondKey. */
    public static void putIntPair(int first, HashMap map, String firstKey, int second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }
}
