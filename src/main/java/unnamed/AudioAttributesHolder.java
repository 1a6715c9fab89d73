/*
 * Holds the audio attributes that a sound is played with.
 */
package unnamed;

import android.media.AudioAttributes;

public final class AudioAttributesHolder {
    public final AudioAttributes attributes;

    public AudioAttributesHolder(AudioAttributes attributes) {
        this.attributes = attributes;
    }

    public AudioAttributes toAudioAttributes() {
        return attributes;
    }
}
