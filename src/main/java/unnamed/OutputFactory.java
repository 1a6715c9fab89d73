/*
 * Opens output tracks by id; asking for an id again gives the same track.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class OutputFactory {
    public final Map<Integer, TrackSink> tracks = new HashMap<>();

    public TrackSink track(int id, int type) {
        return tracks.computeIfAbsent(id, key -> new TrackSink(type));
    }
}
