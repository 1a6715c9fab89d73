/*
 * Bundles several unrelated roles in one class: each constructor sets kind and stores different
 * objects in the three shared fields payload, sink and queue, and each method casts those fields
 * back to the types one particular constructor stored. The roles are a timeline of timed text
 * cues, a writer that stamps sample data with adjusted times, an event logger that encodes and
 * schedules events, a dependency provider, topic subscription requests over HTTP, and JSON posts
 * for call and message actions. Call a method only on an instance made by the constructor whose
 * field types it casts to; otherwise a cast fails or a field is null. Only get and toString read
 * kind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class FcmNoticeClient implements CueSource, InstanceProvider, PayloadReader, TaskListener {
    /**
     * Role tag set by each constructor; get treats 3 differently from every other value and
     * toString only labels 1.
     */
    public final int kind;
    public Object payload;
    public Object sink;
    public Object queue;

    /**
     * Stores all four values as given, with no checks, so the caller picks the field types that
     * later casts expect.
     */
    public FcmNoticeClient(Object payload, Object sink, Object queue, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.sink = sink;
        this.queue = queue;
    }

    /**
     * Kind 1: postJson reads payload as the HTTP client and sink as the device store, and
     * sendReply reads queue as its IdSource.
     */
    public FcmNoticeClient(HttpClient httpClient, DeviceStore deviceStore) {
        this.kind = 1;
        this.payload = httpClient;
        this.sink = deviceStore;
        this.queue = new IdFactory(9);
    }

    /**
     * Kind 11: payload gets an unmodifiable copy of the cues, sink their start and end times in
     * pairs, and queue every one of those times sorted. Example: cues [0,5) and [3,8) give sink
     * {0,5,3,8} and queue {0,3,5,8}; equal times stay as duplicates.
     */
    public FcmNoticeClient(ArrayList list) {
        this.kind = 11;
        this.payload = Collections.unmodifiableList(new ArrayList<>(list));
        this.sink = new long[(list.size() * 2)];
        for (int i = 0; i < list.size(); i++) {
            TimedCue cue = (TimedCue) list.get(i);
            int index = i * 2;
            long[] bounds = (long[]) this.sink;
            // Cue i owns slots 2i (start) and 2i+1 (end); getCuesAtTime relies on this pairing.
            bounds[index] = cue.startUs;
            bounds[index + 1] = cue.endUs;
        }
        long[] bounds = (long[]) this.sink;
        // Sorting a copy keeps sink in cue order while queue becomes the ordered event list that
        // indexFor and getTimestamp read.
        long[] sorted = Arrays.copyOf(bounds, bounds.length);
        this.queue = sorted;
        Arrays.sort(sorted);
    }

    /**
     * Looks up the sorted event times in queue and returns the index searchCeil gives, or -1 when
     * that index reaches the end of the array.
     */
    @Override
    public final int indexFor(long positionUs) {
        long[] times = (long[]) this.queue;
        int index = MediaUtil.searchCeil(times, positionUs, false);
        return index < times.length ? index : -1;
    }

    @Override
    public final void writeSample(SampleBuffer holder) {
        ((TimeAdjuster) this.sink).getClass();
        // The getClass call above throws NullPointerException when sink is still null, so
        // initialize must have stored the time adjuster first.
        TimeAdjuster adjuster = (TimeAdjuster) this.sink;
        long timeUs;
        synchronized (adjuster) {
            long lastTimeUs = adjuster.lastTimeUs;
            // With a last time known, the sample time is that time plus the offset, e.g. last 1000
            // and offset 500 give 1500; otherwise firstTimeUs supplies it.
            if (lastTimeUs != TimeAdjuster.UNSET) {
                timeUs = lastTimeUs + adjuster.offsetUs;
            } else {
                timeUs = adjuster.firstTimeUs();
            }
        }
        long offsetUs;
        synchronized (adjuster) {
            offsetUs = adjuster.offsetUs;
        }
        // When either value is still UNSET, nothing is written and the holder's bytes are not
        // consumed.
        if (!(timeUs == TimeAdjuster.UNSET || offsetUs == TimeAdjuster.UNSET)) {
            TrackFormat format = (TrackFormat) this.payload;
            // A changed offset is sent to the track as a rebuilt format before the sample data, so
            // the sample uses the new offset.
            if (offsetUs != format.subsampleOffsetUs) {
                TrackFormatBuilder builder = format.buildUpon();
                builder.subsampleOffsetUs = offsetUs;
                TrackFormat updated = new TrackFormat(builder);
                this.payload = updated;
                ((TrackSink) this.queue).format(updated);
            }
            // All remaining bytes in the holder become one sample of that size.
            int size = holder.bytesLeft();
            ((TrackSink) this.queue).sampleData(size, holder);
            ((TrackSink) this.queue).sampleMetadata(timeUs, 1, size, 0, null);
        }
    }

    /**
     * Must run before writeSample: it keeps the clock in sink, creates a track id and then checks
     * initialization before trackId is read, asks for a track of type 5, stores it in queue and
     * sends the format held in payload.
     */
    @Override
    public final void initialize(TimeAdjuster clock, OutputFactory callbacks, IdGenerator renderer) {
        this.sink = clock;
        renderer.generateNewId();
        renderer.checkInitialized();
        TrackSink track = callbacks.track(renderer.trackId, 5);
        this.queue = track;
        track.format((TrackFormat) this.payload);
    }

    /**
     * Joins literal parts from payload with values chosen by the codes in sink, using queue for
     * format patterns; parts must hold one more entry than the codes. Example: parts ["a/",
     * "/seg-", ".ts"], codes [1, 2], patterns [null, "%05d"], id "x" and number 7 give
     * "a/x/seg-00007.ts". Any other code adds nothing, and Locale.US keeps the digits the same
     * whatever the device locale.
     */
    public String buildUrl(String id, long number, int rate, long time) {
        ArrayList formats = (ArrayList) this.queue;
        ArrayList types = (ArrayList) this.sink;
        StringBuilder builder = new StringBuilder();
        int index = 0;
        while (true) {
            int size = types.size();
            ArrayList parts = (ArrayList) this.payload;
            if (index >= size) {
                // The trailing part after the last code closes the string.
                return builder.append((String) parts.get(types.size())).toString();
            }
            builder.append((String) parts.get(index));
            // 1 inserts the id as is, 2 to 4 format a number with the stored pattern
            if (((Integer) types.get(index)).intValue() == 1) {
                builder.append(id);
            } else if (((Integer) types.get(index)).intValue() == 2) {
                builder.append(String.format(Locale.US, (String) formats.get(index), Long.valueOf(number)));
            } else if (((Integer) types.get(index)).intValue() == 3) {
                builder.append(String.format(Locale.US, (String) formats.get(index), Integer.valueOf(rate)));
            } else if (((Integer) types.get(index)).intValue() == 4) {
                builder.append(String.format(Locale.US, (String) formats.get(index), Long.valueOf(time)));
            }
            index++;
        }
    }

    /**
     * Kind 8: copies the stored delivery target at DEFAULT priority, stamps event and uptime times
     * from the runtime clocks, and encodes the message into bytes wrapped with the stored
     * encoding.
     */
    public final void logEvent(LogEvent event) {
        IllegalStateReporter reporter = new IllegalStateReporter(9);
        EventRuntime runtime = (EventRuntime) this.queue;
        DeliveryTarget target = (DeliveryTarget) this.payload;
        Encoding encoding = (Encoding) this.sink;
        Scheduler scheduler = runtime.scheduler;
        ServiceHolder targetBuilder = DeliveryTarget.builder();
        targetBuilder.setBackend(target.backend);
        targetBuilder.priority = DeliveryPriority.DEFAULT;
        targetBuilder.extras = target.extras;
        DeliveryTarget deliveryTarget = targetBuilder.build();
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.metadata = new HashMap<>();
        eventBuilder.eventMillis = runtime.eventClock.currentTime();
        eventBuilder.uptimeMillis = runtime.uptimeClock.currentTime();
        eventBuilder.transportName = "FCM_CLIENT_EVENT_LOGGING";
        EventMessage message = event.message;
        HardwareCodec codec = Encoders.DEFAULT_ENCODER;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            codec.encode(message, stream);
        } catch (IOException e) {
            // an encoding failure is ignored and whatever was written is sent
        }
        byte[] bytes = stream.toByteArray();
        eventBuilder.payload = new EncodedBytes(encoding, bytes);

        eventBuilder.code = null;
        eventBuilder.extraData = event.extra.data;
        BuiltEvent built = eventBuilder.build();
        // Delivery runs later on the scheduler's executor, so this method returns before the event
        // is sent.
        scheduler.executor.execute(new ScheduleTask(scheduler, deliveryTarget, reporter, built));
    }

    /**
     * Removes the key under the pending map's own lock, then cancels the future with false, which
     * stops a run that has not started but does not interrupt one already running.
     */
    @Override
    public final void cancel(PendingTask task) {
        RequestRegistry registry = (RequestRegistry) this.payload;
        String key = (String) this.sink;
        Future future = (ScheduledFuture) this.queue;
        PendingMap pending = registry.pending;
        synchronized (pending) {
            pending.remove(key);
        }

        future.cancel(false);
    }

    /**
     * Kind 6: records the state per activity and notifies only that activity's listeners when the
     * state changes; setting the same state again notifies nobody.
     */
    public final void setActivityState(Activity activity, LayoutState state) {
        WeakHashMap states = (WeakHashMap) this.queue;
        // Throws NullPointerException for a null activity before the lock is taken.
        activity.getClass();
        // The WeakHashMap has no locking of its own, so every read and write of it goes through
        // this lock; its weak keys let an activity be collected once nothing else holds it.
        ReentrantLock lock = (ReentrantLock) this.sink;
        lock.lock();
        try {
            if (state.equals(states.get(activity))) {
                return;
            }

            states.put(activity, state);
        }
        finally {
            lock.unlock();
        }

        // Listeners are called after the lock is released, and the copy-on-write list is iterated
        // as a snapshot, so a listener added during the loop is not called.
        LayoutListenerRegistry registry = (LayoutListenerRegistry) ((CallPluginHandler) this.payload).delegate;
        for (LayoutListener listener : (CopyOnWriteArrayList<LayoutListener>) registry.listeners) {
            if (!listener.activity.equals(activity)) {
                continue;
            }

            listener.lastState = state;
            listener.callback.accept(state);
        }
    }

    /**
     * Counts all start and end times, two per cue.
     */
    @Override
    public final int getSampleCount() {
        return ((long[]) this.queue).length;
    }

    @Override
    public final long getTimestamp(int index) {
        long[] times = (long[]) this.queue;
        // Both bounds of the index go through checkArgument before the array is read.
        StreamOps.checkArgument(index >= 0);
        StreamOps.checkArgument(index < times.length);
        return times[index];
    }

    /**
     * Scans every cue and keeps those whose half-open range covers the time, so a cue [0,5) is
     * shown at 0 but not at 5.
     */
    @Override
    public final List getCuesAtTime(long timeUs) {
        List<TimedCue> timedCues = (List) this.payload;
        ArrayList result = new ArrayList();
        ArrayList unpositioned = new ArrayList();
        for (int i = 0; i < timedCues.size(); i++) {
            long[] bounds = (long[]) this.sink;
            int index = i * 2;
            if (bounds[index] <= timeUs && timeUs < bounds[index + 1]) {
                TimedCue timedCue = timedCues.get(i);
                TextCue cue = timedCue.cue;
                // -Float.MAX_VALUE marks a cue without a line position; positioned cues are added
                // as they are, ahead of the rest.
                if (cue.line == -Float.MAX_VALUE) {
                    unpositioned.add(timedCue);
                } else {
                    result.add(cue);
                }
            }
        }
        // cues without a line position are stacked in sorted order
        Collections.sort(unpositioned, new ItemComparator(15));
        for (int i = 0; i < unpositioned.size(); i++) {
            TextCue cue = ((TimedCue) unpositioned.get(i)).cue;
            // The copy keeps every field but the line, which becomes -1 - i with line type 1: the
            // first sorted cue gets -1, the second -2.
            result.add(new TextCue(cue.text, cue.textAlignment, cue.multiRowAlignment, cue.bitmap, -1 - i, 1, cue.lineAnchor, cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.size, cue.bitmapHeight, cue.windowColorSet, cue.windowColor, cue.verticalType, cue.shearDegrees, cue.zIndex));
        }
        return result;
    }

    /**
     * Builds a new object on each call from the stored providers, without caching: kind 3 yields a
     * ServiceHolder from a context, store and config, and every other kind an EventRuntime.
     */
    @Override
    public final Object get() {
        if (this.kind != 3) {
            HttpClient httpClient = new HttpClient(22);
            TimeProvider timeProvider = new TimeProvider(20);
            Scheduler scheduler = (Scheduler) ((SchedulerProvider) this.payload).get();
            UploadWorker worker = (UploadWorker) ((UploadWorkerProvider) this.sink).get();
            WorkInitializer initializer = (WorkInitializer) ((WorkInitializer) this.queue).get();
            return new EventRuntime(httpClient, timeProvider, scheduler, worker, initializer);
        }

        Context context = (Context) ((InstanceProvider) this.payload).get();
        EventStore store = (EventStore) ((InstanceProvider) this.sink).get();
        SchedulerConfig config = (SchedulerConfig) ((TimeProvider) this.queue).get();
        return new ServiceHolder(context, store, config, 25, false);
    }

    /**
     * Kind 2: payload holds a format with the fixed container type and the given sample type; sink
     * and queue stay null until initialize fills them.
     */
    public FcmNoticeClient(String mimeType) {
        this.kind = 2;
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.containerMime = MimeUtil.normalize("video/mp2t");
        builder.sampleMime = MimeUtil.normalize(mimeType);
        this.payload = new TrackFormat(builder);
    }

    /**
     * Kind 4: only payload is set, to an empty concurrent queue.
     */
    public FcmNoticeClient() {
        this.kind = 4;
        this.payload = new ConcurrentLinkedQueue<>();
    }

    /**
     * Kind 8: stores the target, encoding and runtime in the fields logEvent reads them from.
     */
    public FcmNoticeClient(DeliveryTarget target, Encoding encoding, EventTransformer transformer, EventRuntime runtime) {
        this.kind = 8;
        this.payload = target;
        this.sink = encoding;
        this.queue = runtime;
    }

    /**
     * Kind 6: the lock and weak map used by setActivityState, and the handler whose delegate holds
     * the listener registry.
     */
    public FcmNoticeClient(CallPluginHandler callPluginHandler) {
        this.kind = 6;
        this.payload = callPluginHandler;
        this.sink = new ReentrantLock();
        this.queue = new WeakHashMap<>();
    }

    /**
     * Kind 7: sendTopicOperation reads the app handle from sink.
     */
    public FcmNoticeClient(AppHandle app, FirebaseMessaging messaging, InstallationService installations) {
        this.kind = 7;
        this.payload = installations;
        this.sink = app;
        this.queue = messaging;
    }


    /**
     * Waits for the task with a limit of 30 and turns every failure into an unchecked throw of the
     * right type, so callers can catch IOException although none is declared.
     */
    public static Object awaitTask(PendingTask task) {
        try {
            try {
                return StringEquality.awaitResult(task, 30L);
            } catch (ExecutionException e) {
                // An IOException or RuntimeException cause is rethrown as it is; any other cause,
                // an Error included, is wrapped in an IOException.
                Throwable cause = e.getCause();
                if (cause instanceof IOException) {
                    throw ((IOException) cause);
                } else if (!(cause instanceof RuntimeException)) {
                    throw new IOException(e);
                } else {
                    throw ((RuntimeException) cause);
                }
            } catch (InterruptedException | TimeoutException e) {
                // Interruption and timeout both surface as IOException with the message
                // SERVICE_NOT_AVAILABLE.
                throw new IOException("SERVICE_NOT_AVAILABLE", e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a kind 5 store and fills its deque from the saved comma-separated string, holding the
     * deque's lock throughout.
     */
    public static FcmNoticeClient restoreQueue(SharedPreferences sharedPreferences,
                                               ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        FcmNoticeClient topicsStore = new FcmNoticeClient(sharedPreferences, scheduledThreadPoolExecutor);
        synchronized ((ArrayDeque) topicsStore.sink) {

            ((ArrayDeque) topicsStore.sink).clear();
            String string = ((SharedPreferences) topicsStore.payload).getString("topic_operation_queue", "");
            // A saved value with no comma leaves the queue empty.
            if (!TextUtils.isEmpty(string) && string.contains(",")) {
                // Limit -1 keeps trailing empty strings, which the loop then skips; for example
                // "a,b," yields the entries a and b.
                String[] split = string.split(",", -1);
                if (split.length == 0) {
                    Log.e("FirebaseMessaging",
                            "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (String entry : split) {
                    if (!TextUtils.isEmpty(entry)) {

                        ((ArrayDeque) topicsStore.sink).add(entry);
                    }
                }
            }
        }
        return topicsStore;
    }

    /**
     * Kind 5: the deque in sink serves as both the queue and its own lock.
     */
    public FcmNoticeClient(SharedPreferences sharedPreferences,
                           ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.kind = 5;
        this.sink = new ArrayDeque<>();
        this.payload = sharedPreferences;
        this.queue = scheduledThreadPoolExecutor;
    }

    /**
     * Kind 7: posts a subscribe or unsubscribe style action for one topic to the registration
     * endpoint for this installation. Missing credentials, project ID or API key are reported and
     * the method returns without a request.
     */
    public void sendTopicOperation(String topic, String authToken, String fisId, String action) {
        try {
            AppHandle app = (AppHandle) this.sink;
            if (authToken == null || fisId == null) {
                IllegalStateReporter.report("FIS auth token or FIS ID is empty");
                return;
            }
            app.checkNotDeleted();
            AppOptions options = app.options;
            String projectId = options.projectId;
            app.checkNotDeleted();
            String apiKey = options.apiKey;
            if (projectId == null || apiKey == null) {
                IllegalStateReporter.report("Project ID or API Key is missing");
                return;
            }
            // The topic is URI-encoded because it is a path segment; the action follows a colon
            // after it.
            URL url = new URL(TextJoiner.join("https://fcmregistrations.googleapis.com/v1/projects/", projectId,
                    "/registrations/", fisId, "/topicSubscriptions/").append(Uri.encode(topic)).append(":")
                    .append(action).toString());
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging",
                        TextJoiner.join("Topic ", action, " for: ", topic, " with url: ").append(url).toString());
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("x-goog-api-key", apiKey);
            httpURLConnection.setRequestProperty("x-goog-firebase-installations-auth", authToken);
            // The POST carries only headers and no body.
            httpURLConnection.setDoOutput(false);
            int responseCode;
            String responseMessage;
            try {
                responseCode = httpURLConnection.getResponseCode();
                responseMessage = httpURLConnection.getResponseMessage();
            } catch (IOException e) {
                throw new IOException("SERVICE_NOT_AVAILABLE", e);
            } finally {
                // Each stream is closed in its own try, since getInputStream throws on an error
                // status and must not stop the error stream from being closed or the connection
                // from being dropped.
                try {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    InputStream errorStream = httpURLConnection.getErrorStream();
                    if (errorStream != null) {
                        errorStream.close();
                    }
                } catch (IOException ignored) {
                }
                httpURLConnection.disconnect();
            }
            // 403 and 404 throw IOException; 429 and 5xx go to report instead of the IOException
            // thrown here; any other non-2xx, e.g. 301, throws with the status in the message.
            if (responseCode < 200 || responseCode >= 300) {
                if (responseCode == 404 || responseCode == 403) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Topic " + action + " failed: " + responseMessage);
                    }
                    throw new IOException("Topic " + action + " failed: " + responseMessage);
                } else if (responseCode == 429) {
                    IllegalStateReporter.report("TOO_MANY_REQUESTS");
                } else if (responseCode >= 500) {
                    IllegalStateReporter.report("INTERNAL_SERVER_ERROR");
                } else {
                    throw new IOException("Topic " + action + " failed with status: " + responseCode);
                }
            } else if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Topic " + action + " for: " + topic + " succeeded.");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null response counts as failure; only 200 to 299 count as success.
     */
    public static boolean isSuccess(HttpResponse httpResponse) {
        return httpResponse != null && httpResponse.code >= 200 && httpResponse.code < 300;
    }

    /**
     * Returns null both when no device key is stored, in which case no request is made, and when
     * the request throws IOException; an HTTP error still returns its response.
     */
    public HttpResponse postJson(String path, JSONObject body) {
        String deviceKey = ((DeviceStore) this.sink).readValue("device_key");
        if (deviceKey == null) {
            return null;
        }
        try {
            return ((HttpClient) this.payload).request("POST", path, deviceKey, body.toString());
        } catch (IOException e) {
            return null;
        }
    }

    public void declineCall(String callId) {
        try {
            JSONObject request = new JSONObject().put("action", "decline").put("callId", callId);
            // one retry when the first attempt fails
            if (!isSuccess(postJson("/api/native/action", request))) {
                // The result of the second attempt is ignored; a JSONException from building the
                // request escapes through sneakyThrow.
                postJson("/api/native/action", request);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean sendReply(String chatId, String messageId, String text) throws JSONException {
        // The id is taken once, so a second attempt sends the same request with the same id.
        JSONObject request = new JSONObject().put("action", "reply").put("chatId", chatId).put("messageId", messageId).put("text", text).put("id", ((IdSource) this.queue).nextId());
        // The second post runs only when the first fails, because || stops at the first success.
        return isSuccess(postJson("/api/native/action", request)) || isSuccess(postJson("/api/native/action", request));
    }

    /**
     * Maps the server reply to a notice: a 200 carrying a message type with non-blank title and
     * body gives a MessageNotice, a 404 whose error is "gone" gives GoneNotice, and every other
     * case, including no response or unparsable JSON, gives NoNotice.
     */
    public NoticeResult fetchMessageNotice(String chatId, String messageId) {
        try {
            JSONObject request = new JSONObject().put("kind", "message").put("chatId", chatId).put("messageId", messageId);
            HttpResponse response = postJson("/api/native/notice", request);
            NoticeResult none = NoNotice.INSTANCE;
            if (response == null) {
                return none;
            }
            String responseBody = response.body;
            int code = response.code;
            if (code == 200) {
                try {
                    JSONObject json = new JSONObject(responseBody);
                    String title = json.optString("title");
                    String body = json.optString("body");
                    if (!StringEquality.areEqual(json.optString("type"), "message") || CallIdFormatter.isBlank(title) || CallIdFormatter.isBlank(body)) {
                        return none;
                    }
                    JSONObject actions = json.optJSONObject("actions");
                    String lang = json.optString("lang");
                    // Empty language and empty action strings become null, so the notice holds
                    // null rather than "" for anything absent.
                    if (lang.length() <= 0) {
                        lang = null;
                    }
                    String reply;
                    if (actions == null || (reply = actions.optString("reply")) == null || reply.length() <= 0) {
                        reply = null;
                    }
                    String heart;
                    if (actions == null || (heart = actions.optString("heart")) == null || heart.length() <= 0) {
                        heart = null;
                    }
                    String placeholder;
                    if (actions == null || (placeholder = actions.optString("placeholder")) == null || placeholder.length() <= 0) {
                        placeholder = null;
                    }
                    return new MessageNotice(title, body, lang, reply, heart, placeholder);
                } catch (JSONException e) {
                    return none;
                }
            } else if (code != 404) {
                return none;
            } else {
                // A 404 with a body that is not JSON leaves error null and yields NoNotice.
                String error = null;
                try {
                    String value = new JSONObject(responseBody).optString("error");
                    if (value.length() > 0) {
                        error = value;
                    }
                } catch (JSONException e) {
                }
                return StringEquality.areEqual(error, "gone") ? GoneNotice.INSTANCE : none;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // Only kind 1 has a custom label; other kinds use the default Object form.
        if (this.kind != 1) {
            return super.toString();
        }
        return "NoticeClient";
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable leaves with its real type; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats the path as ending.
        throw (T) thrown;
    }
}
