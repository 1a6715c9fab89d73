/*
 * Drives MainActivity's method-channel handler with ChannelCall maps and records every
 * ChannelResult outcome in one shared list. The tests check notifications, telecom connections,
 * audio routes, settings intents, the device store, lock-screen and picture-in-picture state, and
 * Firebase token handling. The call helper waits for the ring, call and store executors and then
 * the main looper, so answers produced by background work are in the list before assertions run.
 * setUp builds the activity, which fills CallBridge, and takes the application and telecom shadow
 * from it. tearDown resets the static state the handler writes: Firebase apps, registered calls,
 * the active audio route and the fcmNoted and pictureInPicture flags.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityClient;
import android.app.Application;
import android.app.IActivityClientController;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioPort;
import android.os.PowerManager;
import android.telecom.Connection;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;

import app.talmelia.android.MainActivity;
import app.talmelia.android.call.CallEntryActivity;
import app.talmelia.android.push.MessagingService;
import standin.AndroidKeyStoreStandIn;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
public class CallChannelTest {
    /**
     * Answers accumulate across every call in a test, so assertions compare the whole sequence in
     * order.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Success adds the value, error adds only the code (for example "invalid" or "detached"), and
     * notImplemented adds a marker string.
     */
    private final ChannelResult rec = new ChannelResult() {
        public void success(Object v) { answers.add(v); }
        public void error(String c, String m, Object d) { answers.add(c); }
        public void notImplemented() { answers.add("notImplemented"); }
    };
    private MainActivity act;
    private Application app;
    private ShadowTelecomManager telecom;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (Application) CallBridge.appContext;
        telecom = shadowOf(app.getSystemService(TelecomManager.class));
    }

    @After
    public void tearDown() {
        FirebaseApps.apps().clear();
        CallRegistry.calls.clear();
        AudioRouteManager.active = null;
        CallBridge.fcmNoted = false;
        CallBridge.pictureInPicture = false;
    }

    /**
     * Arguments alternate between key and value, so call("lockState", "callId", "c4", "state",
     * "over") builds {callId=c4, state=over}.
     */
    private List<Object> call(String method, Object... args) throws Exception {
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            map.put(args[i], args[i + 1]);
        }
        act.onMethodCall(new ChannelCall(method, map), rec);
        // Each executor is drained in turn, and the main looper is idled after them so results
        // posted back to it are delivered.
        for (Object e : List.of(CallBridge.ringExecutor, CallBridge.callExecutor, CallBridge.storeExecutor)) {
            drain(e);
        }
        shadowOf(getMainLooper()).idle();
        // The shared list is returned rather than this call's answer, so callers index it by
        // position across the whole test.
        return answers;
    }

    private void ring(String id) throws Exception {
        // A ring with every argument the handler requires; the deadline is a long thirty seconds
        // ahead in epoch milliseconds.
        call("ringFromSocket", "callId", id, "video", false, "deadline", System.currentTimeMillis() + 30000);
    }

    private boolean shown(String tag, int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(tag, id) != null;
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * After the device is built, the id inside its port handle is overwritten by reflection. The
     * routes then report the chosen number, such as "5" or "7" in the audio test.
     */
    private AudioDeviceInfo device(int type, int id) throws Exception {
        AudioDeviceInfo d = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
        Object handle = field(AudioPort.class, "mHandle").get(field(AudioDeviceInfo.class, "mPort").get(d));
        field(handle.getClass(), "mId").setInt(handle, id);
        return d;
    }

    private static long logged(String msg) {
        // Counts log lines under any tag whose message starts with the given text.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    /**
     * Registers an AppHandle named "app" so the handler finds a Firebase app; tearDown clears the
     * list again.
     */
    private static FirebaseMessaging messaging() {
        AppHandle handle = new AppHandle(new AppOptions("app", null, null));
        FirebaseApps.apps().add(handle);
        return FirebaseMessaging.getInstance(handle);
    }

    /**
     * Blocks until an empty task submitted to the executor has run. The cast requires each
     * CallBridge executor to be an ExecutorService.
     */
    private static void drain(Object executor) throws Exception {
        ((ExecutorService) executor).submit(() -> { }).get();
    }

    // a socket ring posts the incoming-call notification; each argument is required.
    @Test
    public void ringFromSocket() throws Exception {
        ring("c1");
        assertTrue(shown("call-c1", 2));
        // The first of these calls has no deadline and the second has no video flag, so both are
        // refused as "invalid".
        call("ringFromSocket", "callId", "c2", "video", true);
        call("ringFromSocket", "callId", "c2", "deadline", 1);
        assertEquals(List.of(true, "invalid", "invalid"), answers);
    }

    // a missing or malformed call id is refused.
    @Test
    public void badCallIdIsInvalid() throws Exception {
        // Five methods are called twice each, once with the malformed id "a b" and once with no
        // arguments, giving ten "invalid" answers.
        for (String m : List.of("ringFromSocket", "callEnded", "lockState", "stopRing", "callStarted")) {
            call(m, "callId", "a b");
            call(m);
        }
        assertEquals(Collections.nCopies(10, "invalid"), answers);
    }

    // without a Firebase app the answer is null, logged once.
    @Test
    public void fcmTokenWithoutApp() throws Exception {
        call("fcmToken");
        // Both calls answer null, but the log check shows only one "no Firebase app" line is
        // written for the two calls.
        assertEquals(Arrays.asList(null, null), call("fcmToken"));
        assertEquals(1, logged("fcm: no Firebase app"));
    }

    // with an app the service's token comes back once; the later timeout adds nothing.
    @Test
    public void fcmTokenFromService() throws Exception {
        FirebaseMessaging messaging = messaging();
        call("fcmToken");
        // Draining the messaging executor lets the token fetch finish. The looper then moves
        // eleven seconds on, past the ten-second limit, and the list still holds only the token.
        drain(messaging.executor);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(List.of(messaging.blockingGetToken()), answers);
    }

    // a token service silent for ten seconds gets null; its late token adds nothing.
    @Test
    public void fcmTokenTimesOut() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Replacing the executor with a list's add keeps the token task waiting. The timeout
        // answers null, and running the held task later adds no second answer.
        messaging().executor = held::add;
        call("fcmToken");
        assertTrue(answers.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        held.get(0).run();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) null), answers);
    }

    // an ended call loses its incoming and ongoing notifications and its Connection in telecom.
    @Test
    public void callEnded() throws Exception {
        ring("c3");
        call("callStarted", "callId", "c3", "outgoing", false, "video", false);
        // Letting telecom accept the incoming call creates its Connection, so the test can watch
        // its state when the call ends.
        Connection connection = telecom.allowIncomingCall(telecom.getOnlyIncomingCall());
        call("callEnded", "callId", "c3");
        assertEquals(Connection.STATE_DISCONNECTED, connection.getState());
        assertFalse(shown("call-c3", 2));
        assertFalse(shown("ongoing-c3", 2));
        assertNull(AudioRouteManager.active);
        // The three trues answer ring, callStarted and callEnded.
        assertEquals(List.of(true, true, true), answers);
    }

    // "over" shows over the lock screen, "other" stops that, other states are refused.
    @Test
    public void lockState() throws Exception {
        call("lockState", "callId", "c4", "state", "over");
        assertTrue(shadowOf(act).getShowWhenLocked());
        call("lockState", "callId", "c4", "state", "other");
        assertFalse(shadowOf(act).getShowWhenLocked());
        call("lockState", "callId", "c4", "state", "gone");
        assertEquals(List.of(true, true, "invalid"), answers);
    }

    // the chat's message notification goes; a missing chat id is refused.
    @Test
    public void cancelChatNotification() throws Exception {
        // A plain notification is posted directly under tag "chat5" with id 1, for the handler to
        // cancel.
        app.getSystemService(NotificationManager.class).notify("chat5", 1, new Notification());
        call("cancelChatNotification", "chatId", "chat5");
        call("cancelChatNotification");
        assertFalse(shown("chat5", 1));
        assertEquals(List.of(true, "invalid"), answers);
    }

    // known screens start and answer true; an unknown one answers false.
    @Test
    public void openPermissionSettings() throws Exception {
        // Each screen name accepted by the handler maps to the settings action its intent is
        // expected to carry.
        Map<String, String> screens = Map.of("notifications", "android.settings.APP_NOTIFICATION_SETTINGS",
                "battery", "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS",
                "fullScreen", "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT");
        for (Map.Entry<String, String> s : screens.entrySet()) {
            call("openPermissionSettings", "which", s.getKey());
            assertEquals(s.getValue(), shadowOf(app).getNextStartedActivity().getAction());
        }
        call("openPermissionSettings", "which", "camera");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(true, true, true, false), answers);
    }

    // the device key is stored sealed and reads back; an empty key is refused.
    @Test
    public void storeDeviceKey() throws Exception {
        call("storeDeviceKey", "key", "dk-7");
        call("storeDeviceKey", "key", "");
        assertEquals(List.of(true, "invalid"), answers);
        DeviceStore store = new DeviceStore(app, 0);
        // The raw preference does not contain the key in plain text, yet readValue returns it.
        assertFalse(store.prefs.getString("device_key", "").contains("dk-7"));
        assertEquals("dk-7", store.readValue("device_key"));
    }

    // null without a call; then its routes and selected one, and a switch to another.
    @Test
    public void audioRoutesAndSetAudioRoute() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The earpiece is given route id 5 and the speaker id 7; the earpiece starts as the
        // selected device.
        AudioDeviceInfo ear = device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, 5);
        AudioDeviceInfo speaker = device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 7);
        shadowOf(audio).setAvailableCommunicationDevices(List.of(ear, speaker));
        audio.setCommunicationDevice(ear);
        // With no active call the answer is null, the first entry in the list.
        call("audioRoutes");
        call("callStarted", "callId", "c8", "outgoing", true, "video", false);
        // Index 2 comes after the null answer and callStarted's true.
        Map routes = (Map) call("audioRoutes").get(2);
        assertEquals("5", routes.get("selected"));
        assertEquals(2, ((List) routes.get("routes")).size());
        call("setAudioRoute", "id", "7");
        // Without an id the route change is refused as "invalid" and the speaker stays selected.
        call("setAudioRoute");
        assertEquals(speaker, audio.getCommunicationDevice());
        // Index 5 comes after null, true, routes, true and "invalid".
        Map now = (Map) call("audioRoutes").get(5);
        assertEquals("7", now.get("selected"));
        assertEquals(Arrays.asList(null, true, routes, true, "invalid", now), answers);
    }

    // not exempt opens the request screen; exempt answers true without one.
    @Test
    public void requestBatteryExemption() throws Exception {
        call("requestBatteryExemption");
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", shadowOf(app).getNextStartedActivity().getAction());
        // Once the shadow reports the app as exempt, the handler answers true without starting a
        // screen.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        call("requestBatteryExemption");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(true, true), answers);
    }

    // ungranted answers false; a second prompt answers the waiting one false, the platform refuses it.
    @Test
    public void permissions() throws Exception {
        // The first call only reports status, and false means the permission is not granted. The
        // second and third calls both ask for notifications. The third prompt makes the second's
        // waiting callback answer false, and the platform refuses the third, so no callback is
        // left waiting.
        call("permissions");
        call("permissions", "ask", "notifications");
        call("permissions", "ask", "notifications");
        assertEquals(List.of(false, false, false), answers);
        assertNull(act.permissionCallback);
    }

    // the setting is stored and applied to the activity.
    @Test
    public void pictureInPicture() throws Exception {
        List<Object> applied = new ArrayList<>();
        // A proxy replaces ActivityClient's controller and records each call's second argument;
        // the test reads that argument as the PictureInPictureParams that were applied. The
        // finally block puts the previous controller back.
        IActivityClientController prev = ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
                IActivityClientController.class.getClassLoader(), new Class<?>[]{IActivityClientController.class}, (p, m, a) -> {
                    applied.add(a[1]);
                    return null;
                }));
        // The picture-in-picture feature is turned on so the handler applies params to the
        // activity.
        shadowOf(app.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        try {
            call("pictureInPicture", "allowed", true);
        } finally {
            ActivityClient.setActivityClientController(prev);
        }
        assertTrue(CallBridge.pictureInPicture);
        assertTrue(((PictureInPictureParams) applied.get(0)).isAutoEnterEnabled());
        assertEquals(List.of(true), answers);
    }

    // stopping the ring takes the incoming-call notification down.
    @Test
    public void stopRing() throws Exception {
        ring("c12");
        call("stopRing", "callId", "c12", "answered", true);
        assertFalse(shown("call-c12", 2));
        assertEquals(List.of(true, true), answers);
    }

    // an outgoing call is placed, shown ongoing and made the active call; telecom connects
    // it through the app's ConnectionService and its disconnect ends the call. Telecom's answer of
    // an incoming call rung by a push opens the call as answered.
    @Test
    public void callStarted() throws Exception {
        call("callStarted", "callId", "c13", "outgoing", true, "video", true);
        assertTrue(shown("ongoing-c13", 2));
        assertEquals("c13", AudioRouteManager.active.callId);
        // Letting telecom accept the outgoing call connects it through the app's
        // ConnectionService, which gives the address, name, video state, dialing state and VoIP
        // flag checked next.
        Connection out = telecom.allowOutgoingCall(telecom.getOnlyOutgoingCall());
        assertEquals(List.of("talmelia:c13", "Talmelia call", VideoProfile.STATE_BIDIRECTIONAL, Connection.STATE_DIALING, true),
                List.of(out.getAddress().toString(), out.getCallerDisplayName(), out.getVideoState(), out.getState(), out.getAudioModeIsVoip()));
        out.onDisconnect();
        assertFalse(shown("ongoing-c13", 2));
        assertNull(AudioRouteManager.active);
        assertEquals(Connection.STATE_DISCONNECTED, out.getState());

        // Call c14 is rung through a MessagingService push, as a real push would arrive, so
        // telecom's answer below takes the path for calls rung by a push.
        Robolectric.buildService(MessagingService.class, new Intent(app, MessagingService.class).putExtra("t", "call")
                .putExtra("k", "c14").putExtra("v", "0").putExtra("x", "" + (System.currentTimeMillis() + 30000))).create().startCommand(0, 1);
        call("callStarted", "callId", "c14", "outgoing", false, "video", false);
        Connection in = telecom.allowIncomingCall(telecom.getOnlyIncomingCall());
        assertEquals(Connection.STATE_RINGING, in.getState());
        in.onAnswer();
        Intent answered = shadowOf(app).getNextStartedActivity();
        assertEquals(List.of(CallEntryActivity.class.getName(), "app.talmelia.call.ANSWER", "c14"),
                List.of(answered.getComponent().getClassName(), answered.getAction(), answered.getStringExtra("callId")));
        // A callStarted without the "outgoing" argument is refused.
        call("callStarted", "callId", "c13", "video", false);
        assertEquals(List.of(true, true, "invalid"), answers);
    }

    // the store is wiped and the push token deleted, which is logged.
    @Test
    public void forgetDevice() throws Exception {
        FirebaseMessaging messaging = messaging();
        call("storeDeviceKey", "key", "dk-15");
        call("forgetDevice");
        // Draining the messaging executor lets the token deletion run, and logging its line,
        // before the checks.
        drain(messaging.executor);
        assertEquals(List.of(true, true), answers);
        assertNull(new DeviceStore(app, 0).readValue("device_key"));
        assertEquals(1, logged("fcm: token deleted at sign-out"));
    }

    // without a context every call is detached; an unknown method is not implemented.
    @Test
    public void detachedAndUnknown() throws Exception {
        call("launchRockets");
        // Clearing the context and handler makes the handler answer "detached", even for a
        // well-formed stopRing.
        CallBridge.appContext = null;
        CallBridge.mainHandler = null;
        call("stopRing", "callId", "c16");
        assertEquals(List.of("notImplemented", "detached"), answers);
    }
}
