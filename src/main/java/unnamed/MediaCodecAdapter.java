/*
 * Bundles many small, unrelated jobs behind two untyped fields, handle and state, whose meaning
 * depends on which constructor filled them. Most methods pass calls through to a MediaCodec held
 * in handle, with a HardwareCodec registry in state. Others hold a wake lock, parse MPEG-TS
 * association tables, send a binder transaction, re-send messenger requests, cache SoundPools,
 * look up strings or upload a push token. Every method casts both fields to the types its own
 * constructor stored, so calling it on an instance built for another job fails with
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import app.talmelia.android.R;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public final class MediaCodecAdapter implements ClientCall, CodecAdapter, SectionPayloadConsumer, TaskContinuation, ReplyCallback, ValueResolver, TaskCompleteListener {
    public Object handle;
    public Object state;

    /**
     * Chooses the wrapper by the binder's interface descriptor: a platform messenger goes into
     * handle, a compat messenger into state, and any other descriptor is logged and rejected with
     * RemoteException.
     */
    public MediaCodecAdapter(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        if(Objects.equals(descriptor, "android.os.IMessenger")) {
            this.handle = new Messenger(binder);
            this.state = null;
            return;
        }
        if(!Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(descriptor)));
            throw new RemoteException();
        }
        this.state = new CompatMessenger(binder);
        this.handle = null;
    }

    /**
     * The getClass calls reject null arguments early. The returned adapter holds the codec as
     * handle and the split strategy as state, after a listener chained to the codec has been added
     * to the strategy's observable.
     */
    public static MediaCodecAdapter create(SourceProvider source, String str) {
        HardwareCodec codec = new HardwareCodec(21);
        TaggedHandler handler = new TaggedHandler(23, codec);
        source.getClass();
        str.getClass();
        SplitStrategy strategy = new SplitStrategy(source, str);
        ((EventSource)strategy.observable).addListener(new TaggedListener(24, handler));
        return new MediaCodecAdapter(codec, strategy, false);
    }
    /**
     * Builds the map with keys text, selectionBase, selectionExtent, composingBase and
     * composingExtent, delegating each integer pair to MapUtils.putIntPair.
     */
    public static HashMap toTextEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap map = new HashMap();
        map.put("text", text);
        MapUtils.putIntPair(selectionBase, map, "selectionBase", selectionExtent, "selectionExtent");
        MapUtils.putIntPair(composingBase, map, "composingBase", composingExtent, "composingExtent");
        return map;
    }

    /**
     * The lock is created lazily on the first call with contentIsLooping true, and is held only
     * while both flags are true. Every other call releases it if it exists.
     */
    public synchronized void updateWakeLock(boolean contentIsLooping, boolean enabled) {
        boolean acquire = contentIsLooping && enabled;
        if(contentIsLooping && this.state == null) {
            // A result other than PERMISSION_GRANTED means the permission is missing, so no lock
            // is ever created and later calls keep returning at the null check below.
            if(((Context)this.handle).checkSelfPermission("android.permission.WAKE_LOCK") != PackageManager.PERMISSION_GRANTED) {
                StringEquality.logWarning("WakeLockManager", "WAKE_LOCK permission not granted, can\'t acquire wake lock for playback");
                return;
            }
            PowerManager powerManager = ((PowerManager)(((Context)this.handle).getSystemService("power")));
            if(powerManager == null) {
                StringEquality.logWarning("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                return;
            }
            // With reference counting turned off, a single release undoes any number of earlier
            // acquires, so repeated calls with both flags true do not pile up.
            this.state = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
            ((PowerManager.WakeLock)this.state).setReferenceCounted(false);
        }

        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock)this.state;
        if(wakeLock == null) {
            return;
        }

        if(acquire) {
            wakeLock.acquire();
        }
        else {
            wakeLock.release();
        }
    }
    /**
     * Both maps are copied while holding their own monitors, so callbacks run outside the locks
     * and other threads can change the live maps meanwhile. An entry is acted on when z is true or
     * its Boolean value is true.
     */
    public void notifyListeners(boolean z, Status status) {
        Map map;
        Map map2;
        Map all = (Map) this.handle;
        synchronized (all) {
            map = new HashMap(all);
        }
        Map all2 = (Map) this.state;
        synchronized (all2) {
            map2 = new HashMap(all2);
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (z || ((Boolean) entry.getValue()).booleanValue()) {
                entry.getKey().getClass();
                Checks.unreachable();
                return;
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) map2.entrySet()) {
            if (z || ((Boolean) entry2.getValue()).booleanValue()) {
                ((CompletionSource) entry2.getKey()).setError(new StatusException(status));
            }
        }
    }
    @Override
    public void accept(Object obj, Object obj2) {
        try {
            int versionCode;
            MessagingClient messagingClient = (MessagingClient) this.handle;
            CompletionSource completion = (CompletionSource) obj2;
            BaseGmsClient client = (MessagingServiceClient) obj;
            CallbackBinder callback = new CallbackBinder(messagingClient, completion);
            Context context = messagingClient.context;
            try {
                versionCode = PackageWrappers.of(context).context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package record leaves the reported client version at 0 rather than
                // stopping the call.
                versionCode = 0;
            }
            MessagingRequest request = (MessagingRequest) this.state;
            request.clientVersion = versionCode;
            MessagingServiceProxy service = (MessagingServiceProxy) client.getService();
            ConnectionSpec connectionSpec = new ConnectionSpec(-1, -1, 0, true);
            ConnectionOptions options = new ConnectionOptions(connectionSpec, false);
            options.enabled = false;
            // options2 copies the spec of options but is built with true as its second argument,
            // and then takes over the enabled value of false.
            ConnectionOptions options2 = new ConnectionOptions(options.spec, true);
            options2.enabled = options.enabled;
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
            data.writeStrongBinder(callback);
            // The 1 written before each parcelable marks it as present, following the usual AIDL
            // layout for non-null parcelable arguments.
            data.writeInt(1);
            request.writeToParcel(data, 0);
            data.writeInt(1);
            options2.writeToParcel(data, 0);
            Parcel reply = Parcel.obtain();
            try {
                service.remote.transact(1, data, reply, 0);
                // readException rethrows any exception the remote side wrote into the reply. The
                // finally block still recycles both parcels, whether the call succeeds or fails.
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public void parsePat(ByteReader patData) {
        StreamExtractor manager = (StreamExtractor) this.state;
        SparseArray sparseArray = manager.payloadReaders;
        BitReader sectionData = (BitReader) this.handle;
        if (patData.readUnsignedByte() != 0 || (patData.readUnsignedByte() & 128) == 0) {
            return;
        }
        // Skips the low byte of the section length, the two-byte stream id, the version byte and
        // the section and last-section numbers, which leaves only 4-byte program entries.
        patData.skipBytes(6);
        // Each entry holds a 16-bit program number, 3 reserved bits and a 13-bit PID. For example,
        // 12 remaining bytes give three entries.
        for (int remaining = patData.bytesLeft() / 4; remaining > 0; remaining--) {
            byte[] data = sectionData.data;
            patData.readBytes(data, 0, 4);
            sectionData.setPosition(0);
            int programNumber = sectionData.readBits(16);
            sectionData.skipBits(3);
            // Program number 0 carries the network PID, so its 13 bits are skipped and no reader
            // is added.
            if (programNumber == 0) {
                sectionData.skipBits(13);
            } else {
                int pid = sectionData.readBits(13);
                // A PID that already has a reader is left alone, so a duplicate entry does not
                // raise remainingPmts twice.
                if (sparseArray.get(pid) == null) {
                    sparseArray.put(pid, new SectionHandler(new PmtSectionReader(manager, pid)));
                    manager.remainingPmts++;
                }
            }
        }
        if (manager.mode != 2) {
            // In any mode other than 2, the reader at PID 0 is removed after the first accepted
            // table, so later sections on that PID are not parsed again.
            sparseArray.remove(0);
        }
    }
    @Override
    public void onDataPrepared(TimestampSync manager, OutputSink value, TrackIdAllocator asset) {
    }
    @Override
    public void queueSecureInput(int index, CryptoData crypto, long timeMicroseconds, int flags) {
        ((MediaCodec)this.handle).queueSecureInputBuffer(index, 0, crypto.frameworkInfo, timeMicroseconds, flags);
    }
    @Override
    public void queueInput(int index, int size, long timeMicroseconds, int flags) {
        ((MediaCodec)this.handle).queueInputBuffer(index, 0, size, timeMicroseconds, flags);
    }
    @Override
    public int dequeueOutput(MediaCodec.BufferInfo bufferInfo) {
        // Loops past -3 (MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) so callers see only a buffer
        // index or another status. The timeout is 0, so the call never blocks.
        int index;
        do {
            index = ((MediaCodec)this.handle).dequeueOutputBuffer(bufferInfo, 0);
        }
        while(index == -3);
        return index;
    }
    @Override
    public void flush() {
        ((MediaCodec)this.handle).flush();
    }
    @Override
    public Object handleResult(PendingTask task) {
        // Passes through a failed task, or a result without the google.messenger key, unchanged.
        // Otherwise it sends the original bundle again and returns a new task that completes from
        // the second send.
        MessengerRequests messengerHelper = (MessengerRequests) this.handle;
        Bundle originalRequest = (Bundle) this.state;
        if (!task.isSuccessful()) {
            return task;
        }
        BaseBundle bundle = (Bundle) task.getResult();
        if (bundle != null && bundle.containsKey("google.messenger")) {
            PendingTask retried = messengerHelper.send(originalRequest);
            DirectExecutor executor = DirectExecutor.INSTANCE;
            PendingTask result = new PendingTask();
            retried.listeners.enqueue(new ContinuationListener(executor, Continuations.DEFAULT, result));
            // Dispatches at once in case the re-sent task has already finished, since the listener
            // was queued after it could have completed.
            retried.dispatchIfComplete();
            return result;
        }
        return task;
    }
    @Override
    public ByteBuffer getInputBuffer(int index) {
        return ((MediaCodec) this.handle).getInputBuffer(index);
    }
    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return ((MediaCodec) this.handle).getOutputBuffer(index);
    }
    @Override
    public MediaFormat getOutputFormat() {
        return ((MediaCodec) this.handle).getOutputFormat();
    }
    @Override
    public void releaseOutput(int bufferIndex) {
        ((MediaCodec) this.handle).releaseOutputBuffer(bufferIndex, false);
    }
    @Override
    public void setScalingMode(int mode) {
        ((MediaCodec) this.handle).setVideoScalingMode(mode);
    }
    @Override
    public void unregister(PendingTask result) {
        // Removes the completion from the map in the owning adapter's state, so a later
        // notifyListeners no longer fails it.
        Map map = (Map) ((MediaCodecAdapter) this.state).state;
        CompletionSource key = (CompletionSource) this.handle;
        map.remove(key);
    }
    @Override
    public void detachSurface() {
        ((MediaCodec) this.handle).detachOutputSurface();
    }
    @Override
    public void setSurface(Surface surface) {
        ((MediaCodec) this.handle).setOutputSurface(surface);
    }
    @Override
    public void releaseOutputAt(int index, long renderTimeNs) {
        ((MediaCodec) this.handle).releaseOutputBuffer(index, renderTimeNs);
    }
    @Override
    public int dequeueInput() {
        // A timeout of 0 returns at once, with -1 (INFO_TRY_AGAIN_LATER) when no input buffer is
        // free.
        return ((MediaCodec) this.handle).dequeueInputBuffer(0);
    }
    @Override
    public void subscribeVendorParameters(ArrayList list) {
        ((MediaCodec) this.handle).subscribeToVendorParameters(list);
    }
    @Override
    public void setFrameRenderedListener(FrameRenderListener listener, Handler handler) {
        ((MediaCodec) this.handle).setOnFrameRenderedListener(new FrameRenderedBridge(this, listener, 1), handler);
    }
    @Override
    public void release() {
        // Only API levels 30 to 32 stop the codec before releasing it. From API 35 the codec is
        // also removed from the HardwareCodec registry that its constructor added it to.
        HardwareCodec codec = (HardwareCodec) this.state;
        MediaCodec encoder = (MediaCodec) this.handle;
        int sdkInt;
        try {
            sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 30 && sdkInt < 33) {
                encoder.stop();
            }
        } catch (Throwable th) {
            // If stop throws, the codec is still removed from the registry and released before the
            // error is rethrown, so it is never left allocated.
            if (Build.VERSION.SDK_INT >= 35 && codec != null) {
                codec.removeCodec(encoder);
            }
            encoder.release();
            throw th;
        }
        if (sdkInt >= 35 && codec != null) {
            codec.removeCodec(encoder);
        }
        encoder.release();
    }
    @Override
    public void removeConfigGeneration(Object obj) {
        // The SettingsConfig held in handle is removed from the queue kept in the payload of the
        // FcmNoticeClient in state.
        ConcurrentLinkedQueue messageQueue = (ConcurrentLinkedQueue) ((FcmNoticeClient) this.state).payload;
        SettingsConfig message = (SettingsConfig) this.handle;
        messageQueue.remove(message);
        if (!messageQueue.isEmpty()) {
            Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + message.generation);
        }
    }
    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec) this.handle).setParameters(bundle);
    }
    @Override
    public void unsubscribeVendorParameters(ArrayList list) {
        ((MediaCodec) this.handle).unsubscribeFromVendorParameters(list);
    }
    /**
     * Keeps one SoundPool per distinct AudioAttributes, each with up to 32 streams, and creates it
     * only on first request. Equal attributes reuse the cached entry, and nothing is returned.
     */
    public void getSoundPool(AudioAttributesHolder audioAttributesCompat) {
        AudioAttributes audioAttributes = audioAttributesCompat.toAudioAttributes();
        HashMap hashMap = (HashMap) this.state;
        if (!hashMap.containsKey(audioAttributes)) {
            SoundPool soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(32).build();
            ((EventLogger) this.handle).log("Create SoundPool with " + audioAttributes);
            SoundPoolEntry entry = new SoundPoolEntry(Objects.requireNonNull(soundPool));
            // The load-complete bridge is given the new entry so load events can be matched to
            // this pool's record.
            soundPool.setOnLoadCompleteListener(new LoadCompleteBridge(this, entry));
            hashMap.put(audioAttributes, entry);
        }
    }
    public String getStringByName(String name) {
        String packageName = (String) this.state;
        Resources resources = (Resources) this.handle;
        // Looks in the package name stored by the Context constructor. getIdentifier returns 0 for
        // an unknown name, which becomes null here.
        int identifier = resources.getIdentifier(name, "string", packageName);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }
    public ResolvedValue resolve(ResolveKey key, String defaultValue) {
        throw null;
    }
    /**
     * Does nothing when no pending token is stored. A missing device key, an IOException, a 5xx
     * status or 429 all count as Later; 2xx counts as Sent, and every other status as Refused.
     */
    public void uploadPendingToken() {
        try {
            DeviceStore deviceStore = (DeviceStore) this.state;
            String token = deviceStore.readValue("pending_token");
            if (token == null) {
                return;
            }
            FcmNoticeClient noticeClient = (FcmNoticeClient) this.handle;
            String deviceKey = ((DeviceStore) noticeClient.sink).readValue("device_key");
            DeliveryStatus status = DeliveryStatus.Later;
            if (deviceKey == null) {
                status = DeliveryStatus.Later;
            } else {
                try {
                    HttpClient httpClient = (HttpClient) noticeClient.payload;
                    int statusCode = httpClient.request("PUT", "/api/native/device/token", deviceKey, new JSONObject().put("fcmToken", token).toString()).code;
                    if (200 <= statusCode && statusCode < 300) {
                        status = DeliveryStatus.Sent;
                    } else if ((500 <= statusCode && statusCode < 600) || statusCode == 429) {
                        status = DeliveryStatus.Later;
                    } else {
                        status = DeliveryStatus.Refused;
                    }
                } catch (IOException e) {
                    status = DeliveryStatus.Later;
                }
            }
            // Sent and Refused clear the stored token only if it still equals the one just sent.
            // That way a token saved while the request was running is kept. Later leaves the
            // store untouched.
            switch (status) {
                case Sent:
                case Refused:
                    String pendingToken = deviceStore.readValue("pending_token");
                    if (StringEquality.areEqual(pendingToken, token)) {
                        deviceStore.setPendingToken(null);
                        return;
                    }
                    return;
                case Later:
                    return;
                default:
                    throw new UnexpectedTypeException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Collects every piece produced by the strategy held in state into a list that callers cannot
     * modify.
     */
    public List split(CharSequence charSequence) {
        charSequence.getClass();
        SplitIterator pieces = new SplitIterator((SplitStrategy) this.state, this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (pieces.hasNext()) {
            arrayList.add((String) pieces.next());
        }
        return Collections.unmodifiableList(arrayList);
    }
    public MediaCodecAdapter(Object handle, Object state, boolean z) {
        this.handle = handle;
        this.state = state;
    }
    /**
     * Mode 11 keeps only the context. Any other mode stores the resources as handle and, as state,
     * the package that owns a known string resource, which getStringByName then searches.
     */
    public MediaCodecAdapter(Context appContext, int mode) {
        switch (mode) {
            case 11:
                this.handle = appContext;
                return;
            default:
                StringEquality.checkNotNull(appContext);
                Resources resources = appContext.getResources();
                this.handle = resources;
                this.state = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
                return;
        }
    }
    public MediaCodecAdapter(Object originalIntent, Object messengerHelper) {
        this.handle = messengerHelper;
        this.state = originalIntent;
    }
    /**
     * listFactory and registry are only checked for null. The listFactory itself is not kept.
     */
    public MediaCodecAdapter(ListFactory listFactory, HttpClient httpClient, ListenerRegistry registry) {
        listFactory.getClass();
        registry.getClass();
        this.handle = httpClient;
        this.state = registry;
    }
    /**
     * From API 35, with a registry present, the codec is offered to the loudness controller. It is
     * recorded in the codec set only if there is no controller or the controller accepted it, and
     * checkState fails if the codec was already recorded.
     */
    public MediaCodecAdapter(MediaCodec codec, HardwareCodec hardwareCodec) {
        this.handle = codec;
        this.state = hardwareCodec;
        if (Build.VERSION.SDK_INT < 35 || hardwareCodec == null) {
            return;
        }
        LoudnessCodecController loudnessCodecController = (LoudnessCodecController) hardwareCodec.loudnessController;
        if (loudnessCodecController == null || loudnessCodecController.addMediaCodec(codec)) {
            StreamOps.checkState(((HashSet) hardwareCodec.codecs).add(codec));
        }
    }
    /**
     * Pairs the strategy with CharTrimmer.NONE as the trimmer that split passes into each
     * SplitIterator.
     */
    public MediaCodecAdapter(SplitStrategy strategy) {
        this.state = strategy;
        this.handle = CharTrimmer.NONE;
    }
    public MediaCodecAdapter() {
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the inferred type is unchecked, so the original throwable propagates
        // unchanged. The declared RuntimeException return only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
