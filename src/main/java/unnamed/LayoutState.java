/*
 * The window layout of an activity: its display features, compared by value.
 */
package unnamed;

import java.util.List;

public record LayoutState(List features) {
}
