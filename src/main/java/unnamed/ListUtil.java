/*
 * List helpers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class ListUtil {
    /** Reads a sequence into an unmodifiable list. */
    public static List<Object> toList(Stream<Object> values) {
        return values.toList();
    }

    public static int sizeOf(ArrayList list) {
        return list.size();
    }
}
