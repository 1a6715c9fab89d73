/*
 * The encoder that transport events are written with.
 */
package unnamed;

public final class Encoders {
    public static final HardwareCodec DEFAULT_ENCODER = new HardwareCodec(0);
}
