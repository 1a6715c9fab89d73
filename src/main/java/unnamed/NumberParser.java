/*
 * Parses numbers from push data.
 */
package unnamed;

public final class NumberParser {
    /** The number, or null when the text is not a long. */
    public static Long parseLongOrNull(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
