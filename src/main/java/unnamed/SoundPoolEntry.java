/*
 * A cached SoundPool and the ids of the samples that finished loading into it.
 */
package unnamed;

import android.media.SoundPool;

import java.util.HashSet;
import java.util.Set;

public final class SoundPoolEntry {
    public final SoundPool pool;
    public final Set<Integer> loaded = new HashSet<>();

    public SoundPoolEntry(SoundPool pool) {
        this.pool = pool;
    }
}
