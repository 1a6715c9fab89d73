/*
 * The outcome of a token upload. Later (ordinal 1) keeps the pending token for another try.
 */
package unnamed;

public enum DeliveryStatus {
    Sent,
    Later,
    Refused
}
