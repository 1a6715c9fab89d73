/*
 * The clock a stream's sample times are adjusted with: the last time seen and the offset added to it.
 */
package unnamed;

public final class TimeAdjuster {
    /** The value of a time not known yet. */
    public static final long UNSET = -9223372036854775807L;

    private final long firstUs;
    public long lastTimeUs = UNSET;
    public long offsetUs = UNSET;

    public TimeAdjuster(long firstTimeUs) {
        firstUs = firstTimeUs;
    }

    /** The time the stream starts at, used until a sample time has been seen. */
    public long firstTimeUs() {
        return firstUs;
    }
}
