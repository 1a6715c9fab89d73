/*
 * A function from one value to another.
 */
package unnamed;

public interface ValueMapper {
    Object apply(Object value);
}
