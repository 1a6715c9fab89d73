/*
 * Encryption details of one input sample, in the form MediaCodec takes them.
 */
package unnamed;

import android.media.MediaCodec;

public final class CryptoData {
    public final MediaCodec.CryptoInfo frameworkInfo = new MediaCodec.CryptoInfo();
}
