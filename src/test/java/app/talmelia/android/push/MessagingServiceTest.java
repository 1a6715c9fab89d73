/*
 * Exercises MessagingService under Robolectric by starting it with intents whose string extras
 * carry push data, against a local TalmeliaServer that holds device tokens, chat messages and
 * forced failure statuses. Each test reads the effects from the shadow notification manager,
 * CallRegistry.calls, the "Talmelia" log tag, the server and a DeviceStore over the same
 * application context. setUp installs AndroidKeyStoreStandIn, registers device "dev1", points the
 * "talmelia.server" property at the server and sets the callRegistry field of
 * AppContainer.instance to null by reflection. tearDown stops the server and resets the static
 * state the service writes.
 */
package app.talmelia.android.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.Notification.MessagingStyle.Message;
import android.content.Intent;
import android.os.Looper;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import standin.*;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    Application ctx = RuntimeEnvironment.getApplication();
    ShadowNotificationManager nm = shadowOf(ctx.getSystemService(NotificationManager.class));
    DeviceStore store = new DeviceStore(ctx, 0);
    TalmeliaServer server;

    @Before public void setUp() throws Exception {
        AndroidKeyStoreStandIn.install();
        server = TalmeliaServer.start();
        server.addDevice("dev1");
        System.setProperty("talmelia.server", server.url());
        var registry = AppContainer.class.getDeclaredField("callRegistry");
        registry.setAccessible(true);
        registry.set(AppContainer.instance, null);
    }

    @After public void tearDown() {
        server.stop();
        System.clearProperty("talmelia.server");
        CallRegistry.calls.clear();
        AppContainer.suppressNotifications = false;
    }

    /**
     * Builds a new service for every push and delivers the intent as one start command with flags
     * 0 and start id 1.
     */
    void start(Intent i) { Robolectric.buildService(MessagingService.class, i).create().startCommand(0, 1); }

    /**
     * Takes alternating keys and values and stores each pair as a string extra, so push("t",
     * "msg", "c", "c1") gives extras t=msg and c=c1; callers must pass an even number of strings.
     */
    void push(String... data) {
        Intent i = new Intent(ctx, MessagingService.class);
        for (int j = 0; j < data.length; j += 2) i.putExtra(data[j], data[j + 1]);
        start(i);
    }

    void newToken(String token) { start(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token)); }

    /**
     * Runs ChatNotifier directly for "dev1". The tests use this as the step that gives the device
     * its key; pending tokens are uploaded only after it has run.
     */
    void deviceKey() { new ChatNotifier(ctx, "dev1", 2).run(); }

    /**
     * The message is stored on the server before the push names it, so the service finds it when
     * it fetches the notice; putOpt leaves "actions" out when it is null.
     */
    void message(String m, JSONObject actions) throws Exception {
        server.putMessage("c1", m, new JSONObject().put("title", "Ann").put("body", "hi " + m).putOpt("actions", actions));
        push("t", "msg", "c", "c1", "m", m);
    }

    void call(String k, String v, String x) { push("t", "call", "k", k, "v", v, "x", x); }

    /**
     * A deadline thirty seconds ahead, written as decimal epoch milliseconds, for the call push's
     * "x" extra.
     */
    String soon() { return "" + (System.currentTimeMillis() + 30000); }

    /**
     * Call notifications are looked up under tag "call-<id>" with id 2, and chat notifications
     * under the chat id with id 1.
     */
    Notification shown(String tag) { return nm.getNotification(tag, tag.startsWith("call-") ? 2 : 1); }

    boolean logged(String text) {
        // The main looper is idled first, so log lines posted there are written before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Talmelia").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test // pending token uploaded, notice fetched, posted with history and actions
    public void messagePush() throws Exception {
        deviceKey();
        store.setPendingToken("tok1");
        message("m1", null);
        // The first message push also uploaded the pending token that was stored before it.
        assertEquals("tok1", server.token("dev1"));
        assertNull(shown("c1").actions);
        message("m2", new JSONObject().put("reply", "Reply").put("heart", "Heart"));
        Notification n = shown("c1");
        List<String> got = new ArrayList<>();
        // The MessagingStyle history is rebuilt from the extras; both messages appear, so the
        // second post kept the first as earlier history.
        for (Message m : Message.getMessagesFromBundleArray(n.extras.getParcelableArray(Notification.EXTRA_MESSAGES)))
            got.add(m.getSenderPerson().getName() + ": " + m.getText());
        assertEquals(List.of("Ann: hi m1", "Ann: hi m2"), got);
        assertEquals("Reply", n.actions[0].title);
        assertEquals("Heart", n.actions[1].title);
    }

    @Test // no device key, bad chat or message id, refused notice: nothing; gone: cancelled
    public void messageNotShown() throws Exception {
        // This message arrives before deviceKey() has run, so it shows nothing. The pushes that
        // follow use a chat id with a slash, omit the message id, and meet a server 500.
        message("m1", null);
        deviceKey();
        push("t", "msg", "c", "c/1", "m", "m1");
        push("t", "msg", "c", "c1");
        server.failNext(500);
        push("t", "msg", "c", "c1", "m", "m1");
        assertEquals(0, nm.size());
        message("m1", null);
        // After the message is removed on the server, the same push cancels the notification that
        // the previous push posted.
        server.removeMessage("c1", "m1");
        push("t", "msg", "c", "c1", "m", "m1");
        assertNull(shown("c1"));
    }

    @Test // the call is registered and rings
    public void callPush() {
        call("k1", "1", soon());
        assertTrue(CallRegistry.calls.containsKey("k1"));
        assertTrue(shown("call-k1").extras.getBoolean(Notification.EXTRA_CALL_IS_VIDEO));
    }

    @Test // bad id, bad v, x not digits, zero x: nothing
    public void callNotRegistered() {
        // Each push is invalid in one field: a space in k, a v that is not numeric, a negative x,
        // and an x of zero.
        call("k 1", "1", soon());
        call("k1", "yes", soon());
        call("k1", "0", "-5");
        call("k1", "0", "0");
        assertTrue(CallRegistry.calls.isEmpty());
        assertEquals(0, nm.size());
    }

    @Test // call ends (Remote; Missed with a message, whose notification goes unless suppressed)
    public void endPush() throws Exception {
        deviceKey();
        server.putMessage("c1", "m1", new JSONObject().put("title", "Ann").put("body", "hi"));
        // k1 ends with an empty chat id and is logged as Remote. k2 and k3 name message m1 in chat
        // c1 and end as Missed. The c1 notification is gone only for k2, because k3 runs with
        // notifications suppressed.
        for (String k : List.of("k1", "k2", "k3")) {
            call(k, "0", soon());
            push("t", "msg", "c", "c1", "m", "m1");
            AppContainer.suppressNotifications = k.equals("k3");
            push("t", "end", "k", k, "c", k.equals("k1") ? "" : "c1", "m", "m1");
            assertFalse(CallRegistry.calls.containsKey(k));
            assertNull(shown("call-" + k));
            assertEquals(!k.equals("k2"), shown("c1") != null);
        }
        assertTrue(logged("k1 ended (Remote)"));
        assertTrue(logged("k2 ended (Missed)"));
    }

    @Test // no t, unknown t, end without a valid id: only logged
    public void nothingToShow() {
        push("from", "x");
        push("t", "ping\n");
        call("k1", "0", soon());
        // "k-1!" is not a valid id, so the end push is only logged and k1 stays registered.
        push("t", "end", "k", "k-1!");
        assertTrue(logged("push: nothing to show for a message of type none"));
        assertTrue(logged("type \"ping\\n\""));
        assertTrue(logged("type \"end\""));
        assertTrue(CallRegistry.calls.containsKey("k1"));
    }

    @Test // a new token is kept sealed until a device key is stored, then uploaded and cleared
    public void newTokenPush() {
        newToken("tok1");
        // The raw preference differs from the token while readValue returns it, which shows the
        // token is stored sealed.
        assertNotEquals("tok1", store.prefs.getString("pending_token", null));
        assertEquals("tok1", store.readValue("pending_token"));
        assertTrue(logged("fcm: new push token stored"));
        deviceKey();
        assertEquals("tok1", server.token("dev1"));
        // Once the device key exists, a new token is uploaded straight away and the pending slot
        // is emptied.
        newToken("tok2");
        assertEquals("tok2", server.token("dev1"));
        assertNull(store.readValue("pending_token"));
    }

    @Test // 5xx, 429 and I/O errors keep the pending token; other refusals clear it
    public void uploadOutcomes() throws Exception {
        deviceKey();
        // Statuses 503 and 429 keep the token pending, and 403 clears it.
        for (int status : new int[]{503, 429, 403}) {
            server.failNext(status);
            newToken("t" + status);
            assertEquals(status == 403 ? null : "t" + status, store.readValue("pending_token"));
        }
        // A server that is started and then stopped at once leaves a URL with nothing listening,
        // so the upload fails with an I/O error.
        TalmeliaServer stopped = TalmeliaServer.start();
        stopped.stop();
        System.setProperty("talmelia.server", stopped.url());
        newToken("tok");
        assertEquals("tok", store.readValue("pending_token"));
        assertNull(server.token("dev1"));
    }
}
