/*
 * The device type of the speaker endpoint.
 */
package unnamed;

import android.media.AudioDeviceInfo;

public final class AudioConstants {
    public static final int value = AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;

    private AudioConstants() {
    }
}
