/*
 * Holds a player's state, of which its tracks are read by CallPluginHandler.
 */
package unnamed;

import java.util.List;

public class StateHolder {
    public TrackSource.Tracks tracks;

    /** Gives tracks an empty list of groups when no tracks have been set yet. */
    public synchronized void ensureReady() {
        if (tracks == null) {
            tracks = new TrackSource.Tracks(List.of());
        }
    }
}
