/*
 * Gives a flow of updates, each a ResultBox (or null for an update without a value).
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

public interface UpdateProvider {
    Flow<ResultBox> updates();
}
