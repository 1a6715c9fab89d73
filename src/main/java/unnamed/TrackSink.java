/*
 * One output track: keeps its format, the sample bytes written to it and each sample's metadata.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class TrackSink {
    public final int type;
    public TrackFormat format;
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();
    /** Per sample: time, flags, size, offset. */
    public final List<long[]> samples = new ArrayList<>();

    public TrackSink(int type) {
        this.type = type;
    }

    public void format(TrackFormat format) {
        this.format = format;
    }

    /** Moves length bytes from the buffer to this track. */
    public void sampleData(int length, SampleBuffer buffer) {
        data.write(buffer.data, buffer.position, length);
        buffer.position += length;
    }

    public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
        samples.add(new long[]{timeUs, flags, size, offset});
    }
}
