/*
 * The host a call session's connection belongs to.
 */
package unnamed;

public class ConnectionOwner {
}
