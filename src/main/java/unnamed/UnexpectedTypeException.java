/*
 * Thrown where a value has a type that the code never builds.
 */
package unnamed;

public final class UnexpectedTypeException extends RuntimeException {
}
