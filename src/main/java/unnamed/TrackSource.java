/*
 * Something that plays tracks and tells which ones it has now.
 */
package unnamed;

import java.util.List;

public class TrackSource {
    /** The track groups known now; each group is described by a TrackFormat. */
    public static final class Tracks {
        public final List<?> groups;

        public Tracks(List<?> groups) {
            this.groups = groups;
        }
    }

    public volatile Tracks current = new Tracks(List.of());

    public Tracks currentTracks() {
        return current;
    }
}
