/*
 * A range of media from a source, between a start and an end time.
 */
package unnamed;

public class RangeBase {
    public final RangeSource source;
    public final long start;
    public final long end;

    public RangeBase(RangeSource source, long start, long end) {
        this.source = source;
        this.start = start;
        this.end = end;
    }
}
