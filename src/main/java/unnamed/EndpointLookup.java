/*
 * Finds the speaker among a call's endpoints (the AudioManager's communication devices), and as a
 * call's route policy says whether a call should move to it.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import java.util.List;

public final class EndpointLookup {

    /** The first speaker endpoint in endpoints, or null. */
    public static AudioDeviceInfo findSpeaker(List<AudioDeviceInfo> endpoints) {
        for (AudioDeviceInfo endpoint : endpoints) {
            if (endpoint.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                return endpoint;
            }
        }
        return null;
    }

    /** A video call playing through the earpiece moves to the speaker, when there is one. */
    public boolean shouldSwitchToSpeaker(boolean video, AudioDeviceInfo current,
            List<AudioDeviceInfo> endpoints) {
        return video && current != null && current.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                && findSpeaker(endpoints) != null;
    }
}
