/*
 * Where a call session's audio plane takes its requests from.
 */
package unnamed;

public class RequestSource {
}
