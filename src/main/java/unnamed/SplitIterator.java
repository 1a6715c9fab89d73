/*
 * Gives the pieces of a text that a split strategy cuts, empty ones included. The owner's handle
 * is the trimmer (CharTrimmer.NONE, or the codec from MediaCodecAdapter.create); neither trims.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplitIterator implements Iterator<String> {
    private final String[] pieces;
    private int next;

    public SplitIterator(SplitStrategy strategy, MediaCodecAdapter owner, CharSequence text) {
        pieces = strategy.separator.split(text, -1);
    }

    @Override
    public boolean hasNext() {
        return next < pieces.length;
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return pieces[next++];
    }
}
