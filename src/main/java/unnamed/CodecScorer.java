/*
 * Ranks codecs: a higher score is preferred.
 */
package unnamed;

public interface CodecScorer {
    /** The score of a CodecInfo. */
    int score(Object codec);
}
