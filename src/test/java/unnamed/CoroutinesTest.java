/*
 * Exercises call setup, audio routing and several coroutine helpers under Robolectric, driving
 * Kotlin suspend bodies directly from Java through BuildersKt. setUp gives the shadow AudioManager
 * an earpiece and a speaker and selects the earpiece. tearDown clears the static call registry,
 * the active route manager and the bridge references, so no test sees another test's state. start
 * launches a body that runs in the test thread until its first suspension and returns a Deferred
 * to inspect later. run blocks until a body finishes and returns its result. callStarted drives
 * the channel method through a real activity, then waits for the bridge executor, the main looper
 * and the holder's mutex before it checks the registry.
 */
package unnamed;

import static android.telecom.TelecomManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.*;
import android.net.Uri;
import android.os.Looper;
import android.telecom.TelecomManager;
import app.talmelia.android.MainActivity;
import java.util.*;
import java.util.concurrent.*;
import kotlin.Unit;
import kotlin.coroutines.*;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.*;
import kotlinx.coroutines.flow.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CoroutinesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AudioManager am = ctx.getSystemService(AudioManager.class);
    private final TelecomManager telecom = ctx.getSystemService(TelecomManager.class);
    /**
     * AudioDeviceInfo has no public constructor, so Robolectric's builder makes devices whose only
     * set property is their type.
     */
    private final AudioDeviceInfo ear = device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE);
    private final AudioDeviceInfo spk = device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
    /**
     * One holder per test instance, registered by callStarted and also used directly as the busy
     * flag in waitsForTheHolder.
     */
    private final CallHolder holder = new CallHolder();

    private static AudioDeviceInfo device(int type) {
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    @Before
    public void setUp() {
        // Starting on the earpiece lets the routing tests see a move to the speaker, or a move
        // back to the earpiece.
        shadowOf(am).setAvailableCommunicationDevices(List.of(ear, spk));
        am.setCommunicationDevice(ear);
    }

    @After
    public void tearDown() {
        // These statics outlive a single test, so clearing them keeps later tests from seeing a
        // leftover call, route manager, activity or context.
        CallRegistry.calls.clear();
        AudioRouteManager.active = null;
        CallBridge.activity = null;
        CallBridge.appContext = null;
    }

    /**
     * With a non-null receiver, the wrapper passes it to the body in place of the coroutine scope;
     * countsEmitsAndPosts uses this to pass a ValueCollector. The unconfined dispatcher with
     * DEFAULT start runs the body in the caller's thread right away, so its effects are visible as
     * soon as start returns, up to the point where it suspends.
     */
    @SuppressWarnings("unchecked")
    private static Deferred<Object> start(Function2 body, Object receiver) {
        return BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (Function2) (s, c) -> body.invoke(receiver != null ? receiver : s, c));
    }

    /**
     * runBlocking runs the body on an event loop in the test thread and returns its value or
     * rethrows its exception. Any delay inside the body takes real time, which the nanoTime checks
     * below measure.
     */
    @SuppressWarnings("unchecked")
    private static Object run(Function2 body) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, body);
    }

    /**
     * Returns what the channel answered: the success value, or the error code if it reported an
     * error.
     */
    private Object callStarted(String id, boolean outgoing, boolean video) throws Exception {
        CallRegistry.calls.put(id, holder);
        CompletableFuture<Object> answer = new CompletableFuture<>();
        Robolectric.buildActivity(MainActivity.class).setup().get().onMethodCall(
                new ChannelCall("callStarted", Map.of("callId", id, "outgoing", outgoing, "video", video)), new ChannelResult() {
                    public void success(Object v) { answer.complete(v); }
                    public void error(String code, String m, Object d) { answer.complete(code); }
                    public void notImplemented() { }
                });
        ((ExecutorService) CallBridge.callExecutor).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // If the channel never answered, the result is the string "no answer", which fails the
        // caller's equality check.
        Object value = answer.getNow("no answer");
        // The holder's mutex must be free within 1000 ms; otherwise withTimeout throws and the
        // test fails. This checks that the call path released the holder, on success and on
        // failure alike.
        run((s, c) -> TimeoutKt.withTimeout(1000L, (Function2) (s2, c2) -> holder.mutex.lock(null, (Continuation) c2), (Continuation) c));
        assertNull(CallRegistry.calls.get(id));
        return value;
    }

    // an incoming audio call is added to telecom
    @Test
    public void callStartedAddsAnIncomingCall() throws Exception {
        // The incoming call's address is built from the callId, and an audio-only call carries
        // video state 0.
        assertEquals(true, callStarted("c2", false, false));
        var call = shadowOf(telecom).getLastIncomingCall();
        assertEquals(Uri.parse("talmelia:c2"), call.extras.getParcelable(EXTRA_INCOMING_CALL_ADDRESS));
        assertEquals(0, call.extras.getInt(EXTRA_INCOMING_VIDEO_STATE));
    }

    // a refused registration is logged and the holder is still released
    @Test
    public void refusedRegistrationStillReleases() throws Exception {
        // With the phone permission off, the call is not registered, and the logged message names
        // SecurityException. callStarted still checks that the mutex is released and the registry
        // entry is gone.
        shadowOf(telecom).setCallPhonePermission(false);
        assertEquals(false, callStarted("c3", true, false));
        assertTrue(ShadowLog.getLogsForTag("Talmelia").stream().anyMatch(
                l -> l.msg.equals("telecom: the call was not registered (SecurityException)")));
    }

    // a video call starts dialing with route state 2 and moves to the speaker
    @Test
    public void videoCallStartsOnSpeaker() {
        CallAudioManager m = new CallAudioManager(ctx, new CallDetails("A", Uri.parse("talmelia:1"), 2, 2, null, 96));
        List<Integer> states = new ArrayList<>();
        // Collects every route state the manager reports while it starts.
        m.listenerHolder.listener = (IntegerListener) states::add;
        m.start();
        assertEquals(CallPhase.DIALING, m.phase.getValue());
        // A single report of 2 means start reported the route state once.
        assertEquals(List.of(2), states);
        assertEquals(2, m.routeState);
        assertSame(spk, am.getCommunicationDevice());
    }

    // an audio call rings, stays off the speaker unless switched there, and its guard ends after 3 s
    @Test
    public void audioCallGuardsItsEndpoint() throws Exception {
        CallAudioManager m = new CallAudioManager(ctx, new CallDetails("A", Uri.parse("talmelia:1"), 1, 1, null, 96));
        m.start();
        assertEquals(CallPhase.RINGING, m.phase.getValue());
        assertEquals(1, m.routeState);
        // Kind 4 returns false for this audio call while it sits on the earpiece.
        assertEquals(false, run(new CallRouteCoroutine(4, m, null)));
        // Moves to the speaker from outside the manager and fires the change listeners by hand.
        // The manager puts the earpiece back, as the next assertion shows.
        am.setCommunicationDevice(spk);
        shadowOf(am).callOnCommunicationDeviceChangedListeners(spk);
        assertSame(ear, am.getCommunicationDevice());
        // Kind 2 records the speaker as the preferred endpoint.
        run(new CallRouteCoroutine(2, m, null));
        assertSame(spk, m.preferredEndpoint);
        long t = System.nanoTime();
        // Kind 3 blocks for about 3 s, measured with nanoTime around the blocking run. Afterwards
        // the guard is disarmed and the preferred endpoint is cleared.
        run(new CallRouteCoroutine(3, m, null));
        assertTrue(System.nanoTime() - t >= 2_900_000_000L);
        assertTrue(m.preferredGuardDisarmed);
        assertNull(m.preferredEndpoint);
    }

    // kind 0 waits until the holder is not busy; kind 1 gives up after 4000 ms
    @Test
    public void waitsForTheHolder() throws Exception {
        holder.busy.set(true);
        // Kind 0 suspends while busy is true, so this Deferred stays active.
        Deferred<Object> wait = start(new BackgroundWorkCoroutine(holder, null, 0), null);
        long t = System.nanoTime();
        // Kind 1 returns null only after waiting at least 3.9 s of wall time, even though busy
        // stays true the whole time.
        assertNull(run(new BackgroundWorkCoroutine(holder, null, 1)));
        assertTrue(System.nanoTime() - t >= 3_900_000_000L);
        assertTrue(wait.isActive());
        holder.busy.set(false);
        // getCompleted throws if the Deferred has not finished, so this checks that clearing busy
        // lets the kind 0 waiter finish with false.
        assertEquals(false, wait.getCompleted());
    }

    // kind 2 gives the first update's value, EmptyResult when there is none
    @Test
    public void readsTheFirstUpdate() throws Exception {
        // Two boxes are emitted; only the first value, "v", is expected back.
        UpdateProvider some = () -> FlowKt.flowOf(new ResultBox("v"), new ResultBox("w"));
        UpdateProvider none = FlowKt::emptyFlow;
        assertEquals("v", run(new BackgroundWorkCoroutine(new ScreenState(StateFlowKt.MutableStateFlow(some)), null, 2)));
        // An empty flow yields the EmptyResult singleton rather than null.
        assertSame(EmptyResult.INSTANCE, run(new BackgroundWorkCoroutine(new ScreenState(StateFlowKt.MutableStateFlow(none)), null, 2)));
    }

    // each run counts on and emits; with notify, the event is posted, also after a suspended emit
    @Test
    public void countsEmitsAndPosts() {
        List<Object> sink = new ArrayList<>();
        List<EmitEvent> posted = new ArrayList<>();
        // An array slot lets the lambda hand its continuation out to the test.
        Continuation<?>[] held = new Continuation<?>[1];
        EmitManager manager = new EmitManager(posted::add);
        CountHolder counter = new CountHolder();
        // The collector returns Unit at once, so this run finishes inside start: the count becomes
        // 1, "pay" is collected and one event is posted.
        start(new CounterIncrementCoroutine(counter, manager, "pay", true, null),
                new ValueCollector((v, k) -> { sink.add(v); return Unit.INSTANCE; }));
        assertEquals(1, counter.count);
        // This collector keeps its continuation and returns COROUTINE_SUSPENDED. The count is
        // already 2, but posted stays at 1 until the emit is resumed, so posting comes after the
        // emit.
        Deferred<Object> later = start(new CounterIncrementCoroutine(counter, manager, "pay", true, null),
                new ValueCollector((v, k) -> { held[0] = k; return IntrinsicsKt.getCOROUTINE_SUSPENDED(); }));
        assertEquals(2, counter.count);
        assertEquals(1, posted.size());
        ((Continuation<Object>) held[0]).resumeWith(Unit.INSTANCE);
        assertTrue(later.isCompleted());
        assertEquals(List.of("pay"), sink);
        // The second event belongs to the resumed run and carries its count of 2 and the hash of
        // "pay".
        EmitEvent e = posted.get(1);
        assertEquals(List.of("pay", "pay".hashCode(), 2), List.of(e.payload, e.hash, e.count));
        // With a null payload and notify off, the count still rises to 3 but nothing is posted.
        start(new CounterIncrementCoroutine(counter, manager, null, false, null), new ValueCollector((v, k) -> Unit.INSTANCE));
        assertEquals(3, counter.count);
        assertEquals(2, posted.size());
    }

    // awaitResult suspends until its listener is told a value, answers it and clears the listener
    @Test
    public void awaitResultResumes() {
        SessionState state = new SessionState();
        // awaitResult suspends at once, so the Deferred is still active until the listener is
        // called.
        Deferred<Object> answer = start((s, c) -> ChannelUtils.awaitResult(new CoroutineOwner(), state, true, (Continuation) c), null);
        assertTrue(answer.isActive());
        ((IntegerListener) state.listener).onChanged(7);
        assertEquals(7, answer.getCompleted());
        assertNull(state.listener);
    }

    // SessionHolder builds its pipeline from its parts
    @Test
    public void sessionHolderBuildsItsPipeline() {
        ConnectionOwner owner = new ConnectionOwner();
        ViewStore views = new ViewStore();
        // The pipeline is read straight from the constructed holder.
        CallPipeline p = new SessionHolder(owner, views, 3, new RequestSource(), new PipelineConfig()).pipeline;
        assertEquals(22, p.callback.kind);
        // The callback's holder points back at the same pipeline, so the two are linked both ways.
        assertSame(p, p.callback.holder.pipeline);
        assertEquals(27, p.audioPlane.kind);
        assertSame(owner, p.audioPlane.host);
        assertSame(views, p.surfaces);
        assertEquals(3, p.mode);
    }
}
