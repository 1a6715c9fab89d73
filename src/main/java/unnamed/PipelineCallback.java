/*
 * The callback of a call pipeline (kind 22), through which pipeline events reach the
 * SessionHolder it was made for.
 */
package unnamed;

public final class PipelineCallback {
    public final int kind;
    public final SessionHolder holder;

    public PipelineCallback(int kind, SessionHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }
}
