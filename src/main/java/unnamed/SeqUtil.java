/*
 * Lazy sequences of values.
 */
package unnamed;

import java.util.Collection;
import java.util.stream.Stream;

public final class SeqUtil {
    /** The items, each passed through mapper when the sequence is read. */
    public static Stream<Object> map(Collection<?> items, ValueMapper mapper) {
        return items.stream().map(mapper::apply);
    }
}
