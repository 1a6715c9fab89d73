/*
 * Serves as a small multi-purpose callback whose behaviour is fixed by the kind given at
 * construction, though most of its code answers calls on the native call channel. onMethodCall
 * reads shared static state in CallBridge (application context, main handler, executors, current
 * activity) and AudioRouteManager, checks each call's arguments, then either replies at once or
 * hands the reply to a task on one of CallBridge's executors, which answers later. The other
 * interface methods build engines or readers, map values, score codecs by name, shut down an
 * executor, or turn a finished token task's bundle into a token or an error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import app.talmelia.android.MainActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles the native call channel (ringing, call state, push token, audio routes, permissions and
 * settings screens). The same class also serves several small callbacks; {@link #kind} selects
 * which behaviour a given instance has.
 */
public final class CallPluginHandler implements ValueMapper, ValueConsumer, ReaderFactory, CodecScorer,
        TaskContinuation, ChannelCallHandler, TaskListener {
    /**
     * Chosen once at construction and never changed; each interface method switches on it, and
     * values without their own case fall to that method's default branch.
     */
    public final int kind;
    /** What the (kind, delegate) constructor was given; null otherwise. */
    public Object delegate;

    public CallPluginHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Throw helpers: each always throws and never returns, building its message by appending the
     * arguments in order, so throwIndexOutOfBounds("Index ", 5, " size ", 3) gives "Index 5 size
     * 3".
     */
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    /**
     * Concatenates both arguments with no separator, so ("a", 1) gives the message "a1"; a null
     * argument appears as "null".
     */
    public static void throwIllegalArgument(Object first, Object second) {
        throw new IllegalArgumentException("" + first + second);
    }

    public static void throwIllegalState(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    public static void throwIndexOutOfBounds(String prefix, int index, Object middle, int size) {
        String message = new StringBuilder(prefix).append(index).append(middle).append(size).toString();
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalStateText(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgumentMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateValue(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    /**
     * Kind 9 builds an AlternateEngine; every other kind, including kinds meant for the other
     * interfaces, builds a DefaultEngine, and any exception from either constructor reaches the
     * caller.
     */
    public Engine create(Context context, EngineConfig config) throws Exception {
        switch (kind) {
            case 9:
                return new AlternateEngine(context, config);
            default:
                return new DefaultEngine(context, config);
        }
    }

    /**
     * Shuts down the given executor; an argument that is not an ExecutorService fails with
     * ClassCastException.
     */
    @Override
    public void accept(Object o) {
        ((ExecutorService) o).shutdown();
    }

    /**
     * Derives a value from the argument by kind; case 0 formats an entry, so key "host" with value
     * "x" yields "host: x". Kind 1 and every unlisted kind only cast to Payload, so a wrong type
     * fails with ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0: {
                NamedEntry entry = (NamedEntry) o;
                return entry.key + ": " + entry.value;
            }
            case 1:
                return (Payload) o;
            case 4: {
                StateHolder holder = (StateHolder) o;
                // Called before tracks is read; case 19 reads currentTracks() from a TrackSource
                // instead and makes no such call.
                holder.ensureReady();
                // Maps each track group with Lambdas(8) and collects the results into a list, the
                // same steps case 19 takes.
                return ListUtil.toList(SeqUtil.map(holder.tracks.groups, new Lambdas(8)));
            }
            case 17:
                return ((Tuple) o).first;
            case 18:
                return ((Tuple) o).second;
            case 19:
                return ListUtil.toList(SeqUtil.map(((TrackSource) o).currentTracks().groups, new Lambdas(8)));
            default:
                return (Payload) o;
        }
    }

    /**
     * Always returns a one-element array: kind 24 gets a reader built from ReaderConfig.defaults
     * and 16, all other kinds a DefaultReader.
     */
    @Override
    public ContainerReader[] createReaders() {
        switch (kind) {
            case 24:
                return new ContainerReader[]{new ConfiguredReader(ReaderConfig.defaults, 16)};
            default:
                return new ContainerReader[]{new DefaultReader()};
        }
    }

    /**
     * Scores 1 when the codec name begins with "OMX.google" or "c2.android" and 0 otherwise, so
     * "c2.android.opus.decoder" scores 1 and "c2.other.decoder" scores 0; the match is
     * case-sensitive.
     */
    @Override
    public int score(Object o) {
        String name = ((CodecInfo) o).name;
        if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
            return 0;
        }
        return 1;
    }

    /**
     * Reads the finished task under its lock so complete, canceled, exception and result are seen
     * together; calling it before completion throws IllegalStateException rather than waiting.
     */
    @Override
    public Object then(PendingTask task) throws Exception {
        Object value;
        synchronized (task.lock) {
            if (!task.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (task.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            Exception failure = task.exception;
            // An IOException is rethrown as is, so callers can tell I/O failures apart; any other
            // failure is wrapped in TaskExecutionException.
            if (failure instanceof IOException) {
                throw (IOException) failure;
            }
            if (failure != null) {
                throw new TaskExecutionException(failure);
            }
            value = task.result;
        }
        // Keys are checked in a fixed order: registration_id, then unregistered, then error, so a
        // bundle carrying both a registration_id and an error returns the id.
        Bundle bundle = (Bundle) value;
        if (bundle != null) {
            String registrationId = bundle.getString("registration_id");
            if (registrationId != null) {
                return registrationId;
            }
            String unregistered = bundle.getString("unregistered");
            if (unregistered != null) {
                return unregistered;
            }
            String error = bundle.getString("error");
            // The error value "RST" is reported as INSTANCE_ID_RESET and any other non-null error
            // is passed to Lambdas.fail unchanged; a bundle with none of the three keys is logged
            // with a stack trace and reported as SERVICE_NOT_AVAILABLE.
            if (!"RST".equals(error)) {
                if (error != null) {
                    Lambdas.fail(error);
                    return null;
                }
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                Lambdas.fail("SERVICE_NOT_AVAILABLE");
                return null;
            }
            Lambdas.fail("INSTANCE_ID_RESET");
            return null;
        }
        // A null result is also reported as SERVICE_NOT_AVAILABLE; after every Lambdas.fail call
        // the method returns null.
        Lambdas.fail("SERVICE_NOT_AVAILABLE");
        return null;
    }

    /**
     * Only logs the outcome of deleting the token; on failure it names the exception's simple
     * class, or prints null when the task holds no exception.
     */
    @Override
    public void onComplete(PendingTask task) {
        if (task.isSuccessful()) {
            Log.i("Voxora", "fcm: token deleted at sign-out");
            return;
        }
        Exception e = task.getException();
        Log.i("Voxora", "fcm: the token was not deleted (" + (e != null ? e.getClass().getSimpleName() : null) + ")");
    }

    /**
     * Each branch answers on every path, either directly or by handing reply to a task that
     * answers later. Branches that reply true right after execute() report only that the work was
     * queued, not that it finished.
     */
    @Override
    public void onMethodCall(ChannelCall call, ChannelResult result) {
        Handler handler = CallBridge.mainHandler;
        Context app = CallBridge.appContext;
        ResultWrapper reply = (ResultWrapper) result;
        // Without an application context no method can run, so every call, known or not, gets the
        // detached error.
        if (app == null) {
            reply.error("detached", "no context", null);
            return;
        }
        switch (call.method) {
            case "ringFromSocket": {
                String callId = (String) call.argument("callId");
                // Call ids must be non-null and pass CallIds.isValid; the same check guards
                // callEnded, lockState, stopRing and callStarted.
                if (callId == null || !CallIds.isValid(callId)) {
                    reply.error("invalid", "no callId", null);
                    return;
                }
                Boolean video = (Boolean) call.argument("video");
                if (video == null) {
                    reply.error("invalid", "no video", null);
                    return;
                }
                // Any Number is accepted and narrowed with longValue(), so a fractional deadline
                // such as 1.9 becomes 1.
                Number deadline = (Number) call.argument("deadline");
                if (deadline == null) {
                    reply.error("invalid", "no deadline", null);
                    return;
                }
                CallBridge.ringExecutor.execute(new RingTask(app, callId, video, deadline.longValue()));
                reply.success(Boolean.TRUE);
                return;
            }
            case "fcmToken": {
                // The answer is delivered once: by the token task or by a ten-second timeout.
                OnceResult r = new OnceResult(reply, app);
                // With no Firebase app there is no token to fetch, so the caller gets null; the
                // log line is written only while CallBridge.fcmNoted is still false, which keeps
                // it from repeating.
                if (FirebaseApps.apps().isEmpty()) {
                    if (!CallBridge.fcmNoted) {
                        CallBridge.fcmNoted = true;
                        Log.i("Voxora", "fcm: no Firebase app (google-services.json is not in this build); registering without a token");
                    }
                    r.complete(null);
                    return;
                }
                // Both the delayed runnable and the task listener go through this one
                // GuardedCallback and its shared flag.
                AtomicBoolean done = new AtomicBoolean(false);
                GuardedCallback once = new GuardedCallback(2, done, r);
                CallBridge.mainHandler.postDelayed(new RunnableAdapter(26, once), 10000L);
                try {
                    FirebaseMessaging messaging;
                    // getInstance is called while holding the FirebaseMessaging class lock.
                    synchronized (FirebaseMessaging.class) {
                        messaging = FirebaseMessaging.getInstance(FirebaseApps.defaultApp());
                    }
                    PendingTask task;
                    // When messaging.tokenSwitch.isOff() is true a failed task is used instead, so
                    // the listener below still runs and the answer comes through the same path.
                    if (messaging.tokenSwitch.isOff()) {
                        task = Util.failedTask(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
                    } else {
                        TaskSource source = new TaskSource();
                        messaging.executor.execute(new TokenFetch(messaging, source, 0));
                        task = source.task;
                    }
                    task.addListener(new ListenerAdapter(19, once));
                } catch (Exception e) {
                    Log.i("Voxora", "fcm: no token (" + e.getClass().getSimpleName() + ")");
                    once.invoke(null);
                }
                return;
            }
            case "callEnded": {
                String callId = (String) call.argument("callId");
                if (callId == null || !CallIds.isValid(callId)) {
                    reply.error("invalid", "no callId", null);
                    return;
                }
                CallBridge.callExecutor.execute(new PairTask(7, app, callId));
                reply.success(Boolean.TRUE);
                return;
            }
            case "lockState": {
                String callId = (String) call.argument("callId");
                if (callId == null || !CallIds.isValid(callId)) {
                    reply.error("invalid", "no callId", null);
                    return;
                }
                String state = (String) call.argument("state");
                // Only "over" and "other" are accepted; both tasks receive reply and answer it
                // themselves, and any other state, including a missing one, gets an error.
                if ("over".equals(state)) {
                    CallBridge.callExecutor.execute(new PairTask(10, callId, reply));
                    return;
                }
                if ("other".equals(state)) {
                    CallBridge.callExecutor.execute(new TripleTask(app, callId, reply, 10));
                    return;
                }
                reply.error("invalid", "no state", null);
                return;
            }
            case "cancelChatNotification": {
                String chat = (String) call.argument("chatId");
                if (chat == null) {
                    reply.error("invalid", "no chatId", null);
                    return;
                }
                // The reply goes to the task, which answers after the ChatNotifier runs;
                // storeDeviceKey and forgetDevice use the same PairTask(8, ...) path.
                CallBridge.storeExecutor.execute(new PairTask(8, new ChatNotifier(app, chat, 3), reply));
                return;
            }
            case "openPermissionSettings": {
                boolean opened = false;
                String which = (String) call.argument("which");
                // Each screen is tried only when asked for; an unknown which, or fullScreen below
                // SDK 34, leaves opened false, and the caller gets false rather than an error.
                if ("notifications".equals(which)) {
                    opened = CallBridge.tryStart(app, new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                            .putExtra("android.provider.extra.APP_PACKAGE", app.getPackageName()));
                } else if ("battery".equals(which)) {
                    opened = CallBridge.tryStart(app, new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                } else if ("fullScreen".equals(which) && Build.VERSION.SDK_INT >= 34) {
                    opened = CallBridge.tryStart(app, new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
                            Uri.parse("package:" + app.getPackageName())));
                }
                reply.success(opened);
                return;
            }
            case "storeDeviceKey": {
                String key = (String) call.argument("key");
                // A null or empty key is rejected before anything is queued.
                if (key != null && key.length() != 0) {
                    CallBridge.storeExecutor.execute(new PairTask(8, new ChatNotifier(app, key, 2), reply));
                    return;
                }
                reply.error("invalid", "no key", null);
                return;
            }
            case "audioRoutes": {
                // Null when no routes are listed.
                ActiveCall live = AudioRouteManager.active;
                // active is read once into live, so the null check, the empty check and the map
                // all use the same object even if the static field changes meanwhile.
                Map routes = live == null || live.routes.isEmpty() ? null : AudioRouteManager.toMap(live.selected, live.routes);
                reply.success(routes);
                return;
            }
            case "requestBatteryExemption": {
                // True when already exempt, or when a prompt or the settings screen could be opened.
                PowerManager system = app.getSystemService(PowerManager.class);
                // A missing PowerManager counts as not exempt, so the prompt is still tried.
                boolean able = system != null && system.isIgnoringBatteryOptimizations(app.getPackageName());
                if (!able) {
                    // The per-package request is tried first; || opens the general settings list
                    // only when that start fails.
                    able = CallBridge.tryStart(app, new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                            Uri.parse("package:" + app.getPackageName())))
                            || CallBridge.tryStart(app, new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                }
                reply.success(able);
                return;
            }
            case "permissions": {
                // This local shadows the kind field and holds the "ask" argument.
                String kind = (String) call.argument("ask");
                OnceResult once = new OnceResult(app, reply);
                int sdk = Build.VERSION.SDK_INT;
                // settled becomes false only on SDK 33 and later when POST_NOTIFICATIONS is not
                // granted (a check result other than PERMISSION_GRANTED); below 33 it stays true.
                boolean settled = true;
                if (sdk >= 33 && Permissions.check(app, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    settled = false;
                }
                MainActivity host = CallBridge.activity;
                // A prompt is shown only for ask "notifications", an ungranted permission and an
                // attached activity; every other case answers with settled right away.
                if ("notifications".equals(kind) && !settled && sdk >= 33 && host != null) {
                    Callback cb = new Callback(5, once);
                    // The activity's own check is repeated, and if it reports granted the callback
                    // answers true without prompting.
                    if (host.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                        cb.invoke(Boolean.TRUE);
                        return;
                    }
                    // A callback still waiting from an earlier request is answered false before
                    // being replaced, so its caller is not left without a reply; only one request
                    // is tracked at a time.
                    Callback previous = host.permissionCallback;
                    if (previous != null) {
                        previous.invoke(Boolean.FALSE);
                    }
                    host.permissionCallback = cb;
                    host.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 31264);
                    return;
                }
                once.complete(settled);
                return;
            }
            case "pictureInPicture": {
                boolean allowed = Boolean.TRUE.equals(call.argument("allowed"));
                // Stored before the activity check so the setting holds while no activity is
                // attached; a missing or non-true argument counts as false.
                CallBridge.pictureInPicture = allowed;
                Activity host = CallBridge.activity;
                if (host != null) {
                    host.runOnUiThread(new ActivityTask(host, allowed, 1));
                }
                reply.success(Boolean.TRUE);
                return;
            }
            case "stopRing": {
                String callId = (String) call.argument("callId");
                if (callId == null || !CallIds.isValid(callId)) {
                    reply.error("invalid", "no callId", null);
                    return;
                }
                // A missing answered argument counts as false.
                boolean answered = Boolean.TRUE.equals(call.argument("answered"));
                CallBridge.callExecutor.execute(new StopRingTask(answered, app, callId, 1));
                reply.success(Boolean.TRUE);
                return;
            }
            case "callStarted": {
                String callId = (String) call.argument("callId");
                if (callId == null || !CallIds.isValid(callId)) {
                    reply.error("invalid", "no callId", null);
                    return;
                }
                // Both flags are required; the reply is handed to CallStartTask, which answers it.
                Boolean outgoing = (Boolean) call.argument("outgoing");
                if (outgoing == null) {
                    reply.error("invalid", "no outgoing", null);
                    return;
                }
                Boolean video = (Boolean) call.argument("video");
                if (video == null) {
                    reply.error("invalid", "no video", null);
                    return;
                }
                CallBridge.callExecutor.execute(new CallStartTask(app, callId, outgoing.booleanValue(), video.booleanValue(), reply));
                return;
            }
            case "setAudioRoute": {
                String id = (String) call.argument("id");
                if (id == null) {
                    reply.error("invalid", "no id", null);
                    return;
                }
                // The id is checked only for null; success means the change was queued.
                CallBridge.callExecutor.execute(new RouteTask(id, 0));
                reply.success(Boolean.TRUE);
                return;
            }
            case "forgetDevice": {
                CallBridge.storeExecutor.execute(new PairTask(8, new ContextTask(app, 0), reply));
                return;
            }
            default:
                break;
        }
        // Reached only by method names with no case, after the default break.
        reply.notImplemented();
    }

    /**
     * The second argument is kept as delegate (for example the LayoutListenerRegistry that
     * FcmNoticeClient.setActivityState reads).
     */
    public CallPluginHandler(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }
}
