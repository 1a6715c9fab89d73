/*
 * Registry that a listener adapter keeps as its state; only checked for null.
 */
package unnamed;

public final class ListenerRegistry {
}
