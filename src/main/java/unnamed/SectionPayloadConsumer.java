/*
 * Takes the payload of MPEG-TS sections, here the program association table.
 */
package unnamed;

public interface SectionPayloadConsumer {
    void parsePat(ByteReader patData);
    void onDataPrepared(TimestampSync timestamps, OutputSink output, TrackIdAllocator ids);
}
