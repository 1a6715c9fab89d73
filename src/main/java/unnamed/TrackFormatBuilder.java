/*
 * Collects the fields of a TrackFormat.
 */
package unnamed;

public final class TrackFormatBuilder {
    public String containerMime;
    public String sampleMime;
    public long subsampleOffsetUs;
}
