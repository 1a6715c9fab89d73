/*
 * Gives ids that tell one request from another, so a retried request can be recognised.
 */
package unnamed;

public interface IdSource {
    Object nextId();
}
