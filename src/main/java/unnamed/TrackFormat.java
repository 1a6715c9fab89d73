/*
 * The format of a track: its container and sample MIME types and the offset added to sample times.
 */
package unnamed;

public final class TrackFormat {
    public final String containerMime;
    public final String sampleMime;
    public final long subsampleOffsetUs;

    public TrackFormat(TrackFormatBuilder builder) {
        containerMime = builder.containerMime;
        sampleMime = builder.sampleMime;
        subsampleOffsetUs = builder.subsampleOffsetUs;
    }

    /** A builder holding this format's fields. */
    public TrackFormatBuilder buildUpon() {
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.containerMime = containerMime;
        builder.sampleMime = sampleMime;
        builder.subsampleOffsetUs = subsampleOffsetUs;
        return builder;
    }
}
