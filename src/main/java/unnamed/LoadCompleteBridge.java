/*
 * Records samples that loaded into an entry's pool; failures go to the owner's EventLogger.
 */
package unnamed;

import android.media.SoundPool;

public record LoadCompleteBridge(MediaCodecAdapter owner, SoundPoolEntry entry) implements SoundPool.OnLoadCompleteListener {
    @Override
    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
        if (status == 0) {
            entry.loaded.add(sampleId);
        } else {
            ((EventLogger) owner.handle).log("Load failed for sample " + sampleId + ", status " + status);
        }
    }
}
