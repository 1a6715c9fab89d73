/*
 * Marks a class that resolves values by key; nothing calls one through this type.
 */
package unnamed;

public interface ValueResolver {
}
