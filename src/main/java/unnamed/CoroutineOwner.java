/*
 * The owner of a suspended call, kept by its continuation across the suspension.
 */
package unnamed;

public class CoroutineOwner {
}
