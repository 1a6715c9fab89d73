/*
 * The state a screen reads its updates from: source holds the UpdateProvider in use.
 */
package unnamed;

import kotlinx.coroutines.flow.StateFlow;

public final class ScreenState {
    public final StateFlow<Object> source;

    public ScreenState(StateFlow<Object> source) {
        this.source = source;
    }
}
