/*
 * Told when a codec has rendered an output frame.
 */
package unnamed;

public interface FrameRenderListener {
    void onFrameRendered(CodecAdapter codec, long presentationTimeUs, long nanoTime);
}
