/*
 * Timed text cues, looked up by time and by the sorted times at which they start or end.
 */
package unnamed;

import java.util.List;

public interface CueSource {
    /** The index of the first event time after positionUs, or -1 when there is none. */
    int indexFor(long positionUs);

    int getSampleCount();

    long getTimestamp(int index);

    /** The cues showing at timeUs. */
    List getCuesAtTime(long timeUs);
}
