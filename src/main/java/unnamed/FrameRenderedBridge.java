/*
 * Hands a MediaCodec's frame-rendered callback to a FrameRenderListener, naming the adapter.
 */
package unnamed;

import android.media.MediaCodec;

public record FrameRenderedBridge(MediaCodecAdapter adapter, FrameRenderListener listener, int kind) implements MediaCodec.OnFrameRenderedListener {
    @Override
    public void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        listener.onFrameRendered(adapter, presentationTimeUs, nanoTime);
    }
}
