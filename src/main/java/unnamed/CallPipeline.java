/*
 * A call session's pipeline: its mode, the surfaces it draws on, its callback, its audio plane and
 * its settings.
 */
package unnamed;

public final class CallPipeline {
    public final int mode;
    public final ViewStore surfaces;
    public final PipelineCallback callback;
    public final HardwareCodec audioPlane;
    public final PipelineConfig config;

    public CallPipeline(int mode, ViewStore surfaces, PipelineCallback callback, HardwareCodec audioPlane,
            PipelineConfig config) {
        this.mode = mode;
        this.surfaces = surfaces;
        this.callback = callback;
        this.audioPlane = audioPlane;
        this.config = config;
    }
}
