/*
 * Robolectric tests for NotificationHelper's call and chat notifications, and for what their taps
 * and actions start through ActionReceiver, CallActionReceiver and CallEntryActivity. Each test
 * posts through h, reads the result back from the shadow NotificationManager by tag, fires the
 * saved PendingIntent intents, and checks what the local TalmeliaServer recorded. setUp starts a
 * fresh server, points the "talmelia.server" property at it, installs the in-memory key store,
 * lets device "dev1" in and drops AppContainer's call registry. tearDown stops the server and
 * clears the static call map and the queued posting faults.
 */
package unnamed;

import static android.app.Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Bundle;
import app.talmelia.android.MainActivity;
import app.talmelia.android.call.*;
import app.talmelia.android.push.ActionReceiver;
import standin.AndroidKeyStoreStandIn;
import standin.TalmeliaServer;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationsTest.FaultyManager.class)
public class NotificationsTest {
    @Implements(NotificationManager.class)
    public static class FaultyManager extends ShadowNotificationManager {
        /**
         * Static, so a test queues faults before posting, and each notify call below uses up at
         * most one of them; tearDown empties it so leftover faults cannot reach the next test.
         */
        static final ArrayDeque<RuntimeException> faults = new ArrayDeque<>();

        @Implementation @Override
        protected void notify(String tag, int id, Notification n) {
            // peek before poll lets an empty queue fall through to a normal post, while a queued
            // fault is thrown instead of posting, so nothing is recorded for that call.
            if (faults.peek() != null) throw faults.poll();
            super.notify(tag, id, n);
        }
    }

    Application ctx = RuntimeEnvironment.getApplication();
    ShadowNotificationManager nm = shadowOf(ctx.getSystemService(NotificationManager.class));
    NotificationHelper h = new NotificationHelper(ctx, 1);
    TalmeliaServer server;

    @Before public void setUp() throws Exception {
        server = TalmeliaServer.start();
        // The property and key store are set up before ChatNotifier runs below, and each test's
        // server gets its own loopback port.
        System.setProperty("talmelia.server", server.url());
        AndroidKeyStoreStandIn.install();
        new ChatNotifier(ctx, "dev1", 2).run();
        server.addDevice("dev1");
        // Clears the private callRegistry field of the shared AppContainer.instance by reflection,
        // so a registry left by an earlier test is dropped before registerCall asks for one.
        var registry = AppContainer.class.getDeclaredField("callRegistry");
        registry.setAccessible(true);
        registry.set(AppContainer.instance, null);
    }

    @After public void tearDown() {
        server.stop();
        System.clearProperty("talmelia.server");
        // CallRegistry.calls is static; decline and hangUp check that c1 has left it.
        CallRegistry.calls.clear();
        FaultyManager.faults.clear();
    }

    /**
     * Posts call c1 (nonce n1, caller Ann, video) with a deadline 30000 ms ahead, which
     * incomingCall checks against the notification's timeout.
     */
    void call(boolean ring, boolean fullScreen) {
        CallInfo c = new CallInfo();
        c.callId = "c1"; c.nonce = "n1"; c.callerName = "Ann"; c.publicTitle = "App";
        c.declineLabel = "Decline"; c.answerLabel = "Answer"; c.deadline = System.currentTimeMillis() + 30000;
        c.ring = ring; c.fullScreen = fullScreen; c.video = true;
        h.showCallNotification(c);
    }

    /**
     * Builds count messages m0..m(count-1) with texts t0.. and times 0, 1000, ...; even indexes
     * come from "Bob" and are not mine, odd ones have an empty sender and are mine. For chat(2)
     * that is m0/Bob/t0/0/false and m1/""/t1/1000/true, as getMessages asserts, and messageId
     * names the last one.
     */
    Notification chat(int count) {
        MessageInfo m = new MessageInfo();
        m.tag = m.chatId = "chat1"; m.messageId = "m" + (count - 1); m.selfName = "Me";
        m.replyLabel = "Reply"; m.heartLabel = "Heart";
        var list = new ArrayList<HistoryMessage>();
        for (int i = 0; i < count; i++) list.add(new HistoryMessage("m" + i, i % 2 == 0 ? "Bob" : "", "t" + i, 1000L * i, i % 2 == 1));
        m.messages = list;
        h.showMessageNotification(m);
        return shown("chat1");
    }

    /**
     * Tags with a hyphen ("call-c1", "ongoing-c1") are read at id 2 and other tags at id 1; a pair
     * with nothing posted gives null, which the cancel checks rely on.
     */
    Notification shown(String tag) { return nm.getNotification(tag, tag.contains("-") ? 2 : 1); }

    Intent saved(PendingIntent pi) { return shadowOf(pi).getSavedIntent(); }

    List<String> titles(Notification n) {
        List<String> t = new ArrayList<>();
        // Null actions count as none, so a quiet call gives an empty list rather than failing.
        for (Action a : n.actions == null ? new Action[0] : n.actions) t.add(a.title.toString());
        return t;
    }

    /* True when the receiver went async; waits for its work. */
    boolean receive(BroadcastReceiver r, Intent i) throws Exception {
        // create is not public on the shadow, so it is called reflectively to build a
        // PendingResult with result code 0, no data or extras, and not ordered.
        var m = ShadowBroadcastPendingResult.class.getDeclaredMethod("create", int.class, String.class, Bundle.class, boolean.class);
        m.setAccessible(true);
        var pr = (BroadcastReceiver.PendingResult) m.invoke(null, 0, null, null, false);
        r.setPendingResult(pr);
        r.onReceive(ctx, i);
        // A receiver that calls goAsync takes the pending result, leaving null; if it is still
        // set, the receiver finished in onReceive and there is nothing to wait for.
        if (r.getPendingResult() != null) return false;
        // The future completes when the async work calls finish; a receiver that never finishes
        // fails the test after 20 seconds.
        shadowOf(pr).getFuture().get(20, TimeUnit.SECONDS);
        return true;
    }

    /**
     * Puts text under result key "reply" into the reply action's intent as RemoteInput results,
     * the way a typed reply arrives.
     */
    Intent typed(Notification n, String text) {
        Intent i = saved(n.actions[0].actionIntent);
        Bundle b = new Bundle();
        b.putCharSequence("reply", text);
        RemoteInput.addResultsToIntent(n.actions[0].getRemoteInputs(), i, b);
        return i;
    }

    /**
     * Requests answered by failNext are not stored, so exactly one recorded action means one send
     * got through, and it must name this action and carry device key "dev1".
     */
    JSONObject action(String name) {
        assertEquals(1, server.actions().size());
        JSONObject a = server.actions().get(0);
        assertEquals(List.of(name, "dev1"), List.of(a.optString("action"), a.optString("deviceKey")));
        return a;
    }

    void registerCall() {
        AppContainer.instance.getCallRegistry(ctx).registerCall(System.currentTimeMillis() + 30000, "c1", false, PushSource.Fcm);
    }

    @Test // a ringing call with call style, full screen, insistent, timeout, public version
    public void incomingCall() {
        call(true, true);
        Notification n = shown("call-c1");
        assertEquals("calls", n.getChannelId());
        assertTrue(n.isStyle(CallStyle.class));
        assertTrue(n.extras.getBoolean(EXTRA_CALL_IS_VIDEO));
        assertEquals("Ann", n.extras.getCharSequence(EXTRA_TITLE).toString());
        assertNotNull(n.fullScreenIntent);
        int f = FLAG_INSISTENT | FLAG_ONGOING_EVENT | FLAG_HIGH_PRIORITY;
        // Masking with f | FLAG_AUTO_CANCEL checks that all three flags are set and auto-cancel is
        // clear.
        assertEquals(f, n.flags & (f | FLAG_AUTO_CANCEL));
        // The timeout must fall in (25000, 30000] ms, leaving room for time spent between setting
        // the deadline and posting.
        assertTrue(n.getTimeoutAfter() > 25000 && n.getTimeoutAfter() <= 30000);
        assertEquals("App", n.publicVersion.extras.getCharSequence(EXTRA_TITLE).toString());
    }

    @Test // no full screen: no call style, caller as person, 2 actions; quiet: silent, auto-cancel
    public void plainAndQuietCalls() {
        call(true, false);
        Notification n = shown("call-c1");
        assertFalse(n.isStyle(CallStyle.class));
        assertNull(n.fullScreenIntent);
        assertEquals(List.of("Decline", "Answer"), titles(n));
        assertEquals("Ann", n.extras.getParcelableArrayList(EXTRA_PEOPLE_LIST, Person.class).get(0).getName());
        // Same call id, so the quiet call replaces the first one under call-c1.
        call(false, true);
        n = shown("call-c1");
        assertEquals(GROUP_KEY_SILENT, n.getGroup());
        // Auto-cancel is set while insistent and ongoing are both clear.
        assertEquals(FLAG_AUTO_CANCEL, n.flags & (FLAG_AUTO_CANCEL | FLAG_INSISTENT | FLAG_ONGOING_EVENT));
        assertTrue(titles(n).isEmpty());
    }

    @Test // notifications off: nothing posted
    public void notificationsOff() {
        nm.setNotificationsEnabled(false);
        call(true, true);
        chat(1);
        assertEquals(0, nm.size());
    }

    @Test // IllegalArgumentException: retried without call style; no permission: nothing posted
    public void postingFaults() {
        // The first post throws; the helper's retry must then succeed in the plain form with
        // Decline and Answer actions.
        FaultyManager.faults.add(new IllegalArgumentException());
        call(true, true);
        assertEquals(List.of("Decline", "Answer"), titles(shown("call-c1")));
        h.cancelCallNotification("c1");
        // One SecurityException for each of the three posts below; if any of them were retried, a
        // later post would get through and nm would not be empty.
        for (int i = 0; i < 3; i++) FaultyManager.faults.add(new SecurityException());
        call(true, true);
        chat(1);
        h.showOngoingCallNotification("c1", "n1", "Ann");
        assertEquals(0, nm.size());
    }

    @Test // ongoing call: silent, chronometer, alert once, hang-up action
    public void ongoingCall() {
        h.showOngoingCallNotification("c1", "n1", "Ann");
        Notification n = shown("ongoing-c1");
        assertTrue(n.extras.getBoolean(EXTRA_SHOW_CHRONOMETER));
        assertEquals(GROUP_KEY_SILENT, n.getGroup());
        int f = FLAG_ONLY_ALERT_ONCE | FLAG_ONGOING_EVENT;
        assertEquals(f, n.flags & f);
        assertEquals(List.of("Hang up"), titles(n));
    }

    @Test // cancelling takes the incoming call down, not the ongoing one
    public void cancelCall() {
        call(true, true);
        h.showOngoingCallNotification("c1", "n1", "Ann");
        h.cancelCallNotification("c1");
        assertNull(shown("call-c1"));
        assertNotNull(shown("ongoing-c1"));
    }

    @Test // messaging style, last 25 messages, reply (mutable, remote input) and heart
    public void messageNotification() {
        Notification n = chat(30);
        assertTrue(n.isStyle(MessagingStyle.class));
        var kept = n.extras.getParcelableArray(EXTRA_MESSAGES);
        // Of 30 messages only the last 25 (t5..t29) are kept, so the first kept text is t5.
        assertEquals(25, kept.length);
        assertEquals("t5", MessagingStyle.Message.getMessagesFromBundleArray(kept).get(0).getText());
        assertEquals(List.of("Reply", "Heart"), titles(n));
        assertEquals("reply", n.actions[0].getRemoteInputs()[0].getResultKey());
        // The reply intent must be mutable so RemoteInput results can be added to it; the heart
        // intent needs no input and is immutable.
        assertFalse(shadowOf(n.actions[0].actionIntent).isImmutable());
        assertTrue(shadowOf(n.actions[1].actionIntent).isImmutable());
    }

    @Test // messages read back; another style or nothing posted: empty
    public void getMessages() {
        chat(2);
        List<HistoryMessage> got = h.getMessages("chat1");
        assertEquals(2, got.size());
        HistoryMessage a = got.get(0), b = got.get(1);
        assertEquals(List.of("m0", "Bob", "t0", 0L, false), List.of(a.messageId, a.sender, a.text, a.time, a.mine));
        assertEquals(List.of("m1", "", "t1", 1000L, true), List.of(b.messageId, b.sender, b.text, b.time, b.mine));
        // Posted directly under tag "other" at id 1 with BigTextStyle, so getMessages finds a
        // notification that has no messaging style.
        ctx.getSystemService(NotificationManager.class).notify("other", 1, new Builder(ctx, "messages")
                .setSmallIcon(1).setStyle(new BigTextStyle().bigText("x")).build());
        assertTrue(h.getMessages("other").isEmpty());
        assertTrue(h.getMessages("none").isEmpty());
    }

    @Test // a reply is sent (one retry) and joins the notification as mine; refused: not
    public void reply() throws Exception {
        Intent i = typed(chat(2), "sure");
        // Three 500s: the first receive's send and its one retry use two of them and both fail, so
        // the reply is not added; the second receive's first try uses the third, its retry
        // succeeds, and one action is recorded.
        server.failNext(500, 500, 500);
        assertTrue(receive(new ActionReceiver(), i));
        assertEquals(2, h.getMessages("chat1").size());
        assertTrue(receive(new ActionReceiver(), i));
        JSONObject a = action("reply");
        assertEquals(List.of("chat1", "m1", "sure"), List.of(a.get("chatId"), a.get("messageId"), a.get("text")));
        // Index 2 is the reply appended after the two history messages.
        HistoryMessage mine = (HistoryMessage) h.getMessages("chat1").get(2);
        assertEquals(List.of("sure", true), List.of(mine.text, mine.mine));
    }

    @Test // no or a blank reply, or a missing chatId or messageId, starts nothing
    public void nothingToSend() throws Exception {
        Notification n = chat(2);
        // The bare reply intent carries no RemoteInput results, so nothing is sent.
        assertFalse(receive(new ActionReceiver(), saved(n.actions[0].actionIntent)));
        assertFalse(receive(new ActionReceiver(), typed(n, "  ")));
        for (String k : List.of("chatId", "messageId"))
            assertFalse(receive(new ActionReceiver(), new Intent(saved(n.actions[1].actionIntent)).putExtra(k, (String) null)));
        assertTrue(server.actions().isEmpty());
    }

    @Test // a heart is sent (one retry), the notification posted again, alerting once
    public void heart() throws Exception {
        Notification n = chat(2);
        // A single 503 is used up by the first try, so the heart's one retry succeeds.
        server.failNext(503);
        assertTrue(receive(new ActionReceiver(), saved(n.actions[1].actionIntent)));
        assertEquals("m1", action("heart").get("messageId"));
        // A heart posts the notification again without adding a message.
        assertEquals(2, h.getMessages("chat1").size());
        assertTrue((shown("chat1").flags & FLAG_ONLY_ALERT_ONCE) != 0);
    }

    @Test // decline tells the server (one retry), ends the call, takes its notification down
    public void decline() throws Exception {
        registerCall();
        server.failNext(500);
        assertTrue(receive(new CallActionReceiver(), saved(shown("call-c1").extras.getParcelable(EXTRA_DECLINE_INTENT, PendingIntent.class))));
        assertEquals("c1", action("decline").get("callId"));
        assertFalse(CallRegistry.calls.containsKey("c1"));
        assertNull(shown("call-c1"));
    }

    @Test // hang up ends the call, takes its notification down; no call id: nothing
    public void hangUp() {
        registerCall();
        h.showOngoingCallNotification("c1", "n1", "Ann");
        Intent i = saved(shown("ongoing-c1").actions[0].actionIntent);
        // A copy with callId set to null changes nothing, so the ongoing notification stays.
        new CallActionReceiver().onReceive(ctx, new Intent(i).putExtra("callId", (String) null));
        assertNotNull(shown("ongoing-c1"));
        new CallActionReceiver().onReceive(ctx, i);
        assertNull(shown("ongoing-c1"));
        assertFalse(CallRegistry.calls.containsKey("c1"));
    }

    @Test // show and answer open the call in MainActivity; answer stops the ringing
    public void callEntry() {
        call(true, true);
        Notification n = shown("call-c1");
        // Both the tap and the answer intent go through CallEntryActivity, which hands the call on
        // to MainActivity and finishes.
        for (Intent i : List.of(saved(n.contentIntent), saved(n.extras.getParcelable(EXTRA_ANSWER_INTENT, PendingIntent.class)))) {
            CallEntryActivity a = Robolectric.buildActivity(CallEntryActivity.class, i).create().get();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(List.of(i.getAction(), "c1", "n1", true), List.of(next.getAction(), next.getStringExtra("callId"), next.getStringExtra("nonce"), next.getBooleanExtra("video", false)));
            assertTrue(a.isFinishing());
            // After the SHOW tap the incoming notification stays; after answering it is gone.
            assertEquals(i.getAction().endsWith("SHOW"), shown("call-c1") != null);
        }
    }

    @Test // taps on a message, an ongoing call and a quiet call open MainActivity
    public void taps() throws Exception {
        chat(1).contentIntent.send();
        h.showOngoingCallNotification("c1", "n1", "Ann");
        shown("ongoing-c1").contentIntent.send();
        call(false, false);
        shown("call-c1").contentIntent.send();
        List<String> got = new ArrayList<>();
        // getNextStartedActivity hands back the newest start first, so the order is quiet call,
        // ongoing call, chat; the quiet call's tap carries no action and none of the chat or call
        // extras.
        for (Intent i; (i = shadowOf(ctx).getNextStartedActivity()) != null; ) {
            assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
            got.add(i.getAction() + " " + i.getStringExtra("chatId") + " " + i.getStringExtra("callId") + " " + i.getStringExtra("nonce"));
        }
        assertEquals(List.of("null null null null", "app.talmelia.RETURN_CALL null c1 n1", "app.talmelia.OPEN_CHAT chat1 null null"), got);
    }
}
