/*
 * A listener of kind 24, chained to a TaggedHandler.
 */
package unnamed;

public record TaggedListener(int kind, TaggedHandler handler) {
}
