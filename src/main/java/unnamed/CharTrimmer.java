/*
 * Trimmer handed to each SplitIterator; NONE trims nothing, so pieces stay as cut.
 */
package unnamed;

public final class CharTrimmer {
    public static final CharTrimmer NONE = new CharTrimmer();
}
