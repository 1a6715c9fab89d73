/*
 * Extends RangeBase with two longs: the superclass gets startTime and endTime, while these fields
 * hold ticks and duration.
 */
package unnamed;

public final class TimedRange extends RangeBase {
    public final long ticks;
    public final long duration;

    public TimedRange(RangeSource source, long startTime, long endTime, long ticks, long duration) {
        super(source, startTime, endTime);
        this.ticks = ticks;
        this.duration = duration;
    }
}
