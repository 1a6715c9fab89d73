/*
 * A value that a ValueMapper passes on unchanged.
 */
package unnamed;

public class Payload {
}
