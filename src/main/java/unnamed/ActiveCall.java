/*
 * The registered call whose audio the call channel shows and switches: its endpoints (the
 * AudioManager's communication devices) and the one in use, kept current while the call lasts.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.List;

public final class ActiveCall implements AudioManager.OnCommunicationDeviceChangedListener {
    public final String callId;
    public final CallAudioManager manager;
    public final AudioManager audio;
    public volatile List routes;
    public volatile Object selected;

    public ActiveCall(Context context, String callId, CallAudioManager manager) {
        this.callId = callId;
        this.manager = manager;
        audio = context.getSystemService(AudioManager.class);
        onCommunicationDeviceChanged(manager.getSpeakerCandidate());
        audio.addOnCommunicationDeviceChangedListener(context.getMainExecutor(), this);
    }

    @Override
    public void onCommunicationDeviceChanged(AudioDeviceInfo device) {
        routes = manager.getTargetEndpointId();
        selected = device;
    }
}
