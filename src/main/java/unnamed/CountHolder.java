/*
 * Holds the count an emission was given.
 */
package unnamed;

public final class CountHolder {
    public int count;
}
