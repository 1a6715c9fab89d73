/*
 * Extends RangeBase with two longs: the superclass gets startTime and endTime, while these fields
 * hold ticks and duration.
 */
package unnamed;

public final class TimedRange extends RangeBase {
    public final long startTime;
    public final long endTime;

    public TimedRange(RangeSource ssb, long startTime, long endTime, long ticks, long duration) {
        super(ssb, startTime, endTime);
        this.startTime = ticks;
        this.endTime = duration;
    }
}
