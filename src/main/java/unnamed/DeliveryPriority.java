/*
 * How urgently the transport delivers an event.
 */
package unnamed;

public enum DeliveryPriority {
    DEFAULT
}
