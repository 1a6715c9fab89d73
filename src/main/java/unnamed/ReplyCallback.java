/*
 * Told when the reply to a settings message arrives, so that message's config generation can go.
 */
package unnamed;

public interface ReplyCallback {
    void removeConfigGeneration(Object reply);
}
