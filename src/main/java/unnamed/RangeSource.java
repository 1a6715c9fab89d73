/*
 * Where a range of media comes from.
 */
package unnamed;

public class RangeSource {
}
