/*
 * Bytes of sample data, read from position up to limit.
 */
package unnamed;

public final class SampleBuffer {
    public final byte[] data;
    public int position;
    public int limit;

    public SampleBuffer(byte[] data) {
        this.data = data;
        limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }
}
