/*
 * Makes lists for a listener adapter, which only checks that one is given.
 */
package unnamed;

public final class ListFactory {
}
