/*
 * An event's payload: bytes in a named encoding.
 */
package unnamed;

public final class EncodedBytes {
    public final Encoding encoding;
    public final byte[] bytes;

    public EncodedBytes(Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
