/*
 * A listener of the events an EventDispatcher sends.
 */
package unnamed;

public class Item {
}
