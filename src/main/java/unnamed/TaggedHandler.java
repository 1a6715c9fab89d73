/*
 * A handler of kind 23, chained to a HardwareCodec.
 */
package unnamed;

public record TaggedHandler(int kind, HardwareCodec codec) {
}
