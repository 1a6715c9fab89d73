/*
 * Turns a logged event into the transport's form.
 */
package unnamed;

public final class EventTransformer {
}
