/*
 * The codec operations a player needs, passed through to a MediaCodec.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Drives a codec by buffer index: an index from dequeueInput is filled through getInputBuffer and
 * handed back with queueInput, or with queueSecureInput when the sample carries CryptoData; an
 * index from dequeueOutput, which fills in its BufferInfo, is read through getOutputBuffer and
 * given back with releaseOutput or releaseOutputAt.
 */
public interface CodecAdapter {
    void queueSecureInput(int index, CryptoData crypto, long timeMicroseconds, int flags);
    void queueInput(int index, int size, long timeMicroseconds, int flags);
    int dequeueOutput(MediaCodec.BufferInfo bufferInfo);
    int dequeueInput();
    void flush();
    ByteBuffer getInputBuffer(int index);
    ByteBuffer getOutputBuffer(int index);
    MediaFormat getOutputFormat();
    void releaseOutput(int index);
    /**
     * Sample times elsewhere here are in microseconds, but this render time is in nanoseconds.
     */
    void releaseOutputAt(int index, long renderTimeNs);
    void setScalingMode(int mode);
    void detachSurface();
    void setSurface(Surface surface);
    void setParameters(Bundle bundle);
    void subscribeVendorParameters(ArrayList names);
    void unsubscribeVendorParameters(ArrayList names);
    void setFrameRenderedListener(FrameRenderListener listener, Handler handler);
    void release();
}
