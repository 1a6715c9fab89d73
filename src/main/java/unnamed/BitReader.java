/*
 * Reads bit fields, most significant bit first, from its byte array; position counts bits.
 */
package unnamed;

public final class BitReader {
    public final byte[] data;
    private int position;

    public BitReader(byte[] data) {
        this.data = data;
    }

    public void setPosition(int bitPosition) {
        position = bitPosition;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, position++) {
            value = value << 1 | data[position >> 3] >> (7 - (position & 7)) & 1;
        }
        return value;
    }

    public void skipBits(int count) {
        position += count;
    }
}
