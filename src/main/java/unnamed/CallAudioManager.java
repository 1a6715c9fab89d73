/*
 * The audio side of one call, on the platform's AudioManager: the call's phase, its route state,
 * and the communication device (endpoint) it plays through. start() runs the bodies of
 * CallRouteCoroutine that belong to a call's start; while an audio call's preferred endpoint is
 * guarded, a switch to the speaker not made through switchEndpoint runs the body that switches back.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.util.Log;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CallAudioManager implements AudioManager.OnCommunicationDeviceChangedListener {
    private final AudioManager audio;
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    public final CallDetails callSession;
    /** The call's CallPhase, null until body 0 has run. */
    public final MutableStateFlow<Object> phase = StateFlowKt.MutableStateFlow(null);
    public final ValueCollector callStateEmitter = new ValueCollector(phase);
    /** 1 for an audio call, 2 for a video call, once body 0 has run; also told to the listener. */
    public int routeState;
    public final SessionState listenerHolder = new SessionState();
    /**
     * The endpoint an audio call keeps while guarded: the one it started on, or the one it was moved
     * to through switchEndpoint; null for video, and once body 3 has disarmed the guard.
     */
    public AudioDeviceInfo preferredEndpoint;
    public boolean preferredGuardDisarmed;
    /** Completed with the current endpoint, and with the speaker endpoint, once each is known. */
    public final CompletableDeferred<Object> primaryDevice =
            CompletableDeferredKt.CompletableDeferred((Job) null);
    public final CompletableDeferred<Object> secondaryDevice =
            CompletableDeferredKt.CompletableDeferred((Job) null);
    public final EndpointLookup routePolicy = new EndpointLookup();

    public CallAudioManager(Context context, CallDetails callSession) {
        audio = context.getSystemService(AudioManager.class);
        this.callSession = callSession;
        listenerHolder.listener = (IntegerListener) state -> Log.i("Talmelia", "audio: route state " + state);
        if (callSession.mediaType != 2) {
            preferredEndpoint = audio.getCommunicationDevice();
        }
        onCommunicationDeviceChanged(audio.getCommunicationDevice());
    }

    /** The endpoints the call can play through. */
    public List<AudioDeviceInfo> getTargetEndpointId() {
        return audio.getAvailableCommunicationDevices();
    }

    /** The endpoint the call plays through now. */
    public AudioDeviceInfo getSpeakerCandidate() {
        return audio.getCommunicationDevice();
    }

    /**
     * Runs the phase and route state (body 0), the guard timer (3) and, for a video call, the
     * speaker policy (4); from now on a switch to the speaker is watched.
     */
    public void start() {
        audio.addOnCommunicationDeviceChangedListener(Runnable::run, this);
        route(0);
        route(3);
        if (callSession.mediaType == 2) {
            route(4);
        }
    }

    /** Runs body 0-4 of CallRouteCoroutine on this manager, on this thread until it first waits. */
    @SuppressWarnings("unchecked")
    public void route(int body) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                (Function2) new CallRouteCoroutine(body, this, null));
    }

    /** Moves the call to endpoint, done at once; while guarded, it becomes the preferred one. */
    public Object switchEndpoint(AudioDeviceInfo endpoint, Continuation<Object> body) {
        if (preferredEndpoint != null) {
            preferredEndpoint = endpoint;
        }
        audio.setCommunicationDevice(endpoint);
        return Unit.INSTANCE;
    }

    @Override
    public void onCommunicationDeviceChanged(AudioDeviceInfo device) {
        if (device != null) {
            primaryDevice.complete(device);
        }
        AudioDeviceInfo speaker = EndpointLookup.findSpeaker(getTargetEndpointId());
        if (speaker != null) {
            secondaryDevice.complete(speaker);
        }
        if (!preferredGuardDisarmed && preferredEndpoint != null && device != null
                && device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER && !device.equals(preferredEndpoint)) {
            route(1);
        }
    }
}
