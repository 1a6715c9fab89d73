/*
 * State of an MPEG-TS extractor: section readers by PID, PMTs still to come, and its mode.
 */
package unnamed;

import android.util.SparseArray;

public final class StreamExtractor {
    public final SparseArray payloadReaders = new SparseArray();
    public int remainingPmts;
    public int mode;
}
