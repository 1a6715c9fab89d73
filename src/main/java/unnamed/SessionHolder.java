/*
 * Bundles a connection owner and a view store with the call pipeline built from them. The holder
 * itself is handed to the pipeline's callback.
 */
package unnamed;

public final class SessionHolder {

    public SessionHolder(
            ConnectionOwner host,
            ViewStore surfaces,
            int mode,
            RequestSource requestSource,
            PipelineConfig config
    ) {
        this.host = host;
        this.surfaces = surfaces;
        // The callback receives this holder, so pipeline events can reach its fields; host and
        // surfaces are set before it is built.
        var callback = new PipelineCallback(22, this);
        var audioPlane = new HardwareCodec(host, requestSource, 27, false);
        pipeline = new CallPipeline(mode, surfaces, callback, audioPlane, config) ;
    }

    /**
     * Never set by the constructor; null until assigned.
     */
    public String name;
    public final ConnectionOwner host;
    public final ViewStore surfaces;
    public final CallPipeline pipeline;
}
