/*
 * Reads the payload of one stream and writes it as samples to a track.
 */
package unnamed;

public interface PayloadReader {
    /** Takes the clock for sample times and opens the track that samples go to. */
    void initialize(TimeAdjuster clock, OutputFactory outputs, IdGenerator ids);

    void writeSample(SampleBuffer data);
}
