/*
 * Tests the messaging client pieces: reading token bundles, restoring a stored topic queue,
 * sending topic operations over HTTP, logging events, dropping finished requests, binder and
 * Messenger round trips, and failing pending calls. The static code field is shared by the HTTP
 * handler in sendTopicOperation and by status, which sets the reply status before each request.
 * Helpers build tasks that are already finished, and one-key bundles.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.*;

import com.google.android.gms.common.api.Status;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    static int code;
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * A task that is already finished, holding either the value or the exception.
     */
    static PendingTask done(Object value, Exception e) {
        PendingTask t = new PendingTask();
        t.finish(value, e, false);
        return t;
    }

    static Bundle bundle(String k, String v) {
        Bundle b = new Bundle();
        b.putString(k, v);
        return b;
    }

    /**
     * Returns the message of the IOException thrown when the bundle carries an "error" entry.
     */
    static String tokenError(String e) {
        return assertThrows(IOException.class, () -> new CallPluginHandler(0).then(done(bundle("error", e), null))).getMessage();
    }

    // a token or the error the bundle names.
    @Test
    public void tokenFromBundle() throws Exception {
        var h = new CallPluginHandler(0);
        assertEquals("tok", h.then(done(bundle("registration_id", "tok"), null)));
        assertEquals("1", h.then(done(bundle("unregistered", "1"), null)));
        // "RST" maps to INSTANCE_ID_RESET, and a null error maps to SERVICE_NOT_AVAILABLE.
        assertEquals("INSTANCE_ID_RESET", tokenError("RST"));
        assertEquals("SERVICE_NOT_AVAILABLE", tokenError(null));
        // A task that has not finished is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> h.then(new PendingTask()));
    }

    // the stored queue comes back, empty entries dropped.
    @Test
    public void restoreQueue() {
        var p = ctx.getSharedPreferences("topics", 0);
        // Entries are split on commas; the empty one between the two commas is dropped, which
        // leaves two.
        p.edit().putString("topic_operation_queue", "S!a,,U!b").commit();
        assertEquals("[S!a, U!b]", FcmNoticeClient.restoreQueue(p, null).sink.toString());
    }

    static ThrowingRunnable topic(String project, String auth, String fis) {
        // Project, auth token and FIS id are passed in separately, so each can be null on its own.
        FcmNoticeClient c = new FcmNoticeClient(new AppHandle(new AppOptions("app", "key", project)), null, null);
        return () -> c.sendTopicOperation("news", auth, fis, "subscribe");
    }

    static Throwable status(int c) {
        // Sets the status the local server will return, then returns whatever the request threw.
        code = c;
        return assertThrows(Exception.class, topic("p", "x", "f"));
    }

    // posted with its token; missing ids stop it; 404/429/5xx fail.
    @Test
    public void sendTopicOperation() throws Throwable {
        var seen = new ArrayList<>();
        // Port 0 lets the system choose a free port.
        var server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            // Records method, path and auth header for each request, for the exact match below.
            seen.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + x.getRequestHeaders().getFirst("x-goog-firebase-installations-auth"));
            // A length of -1 sends no response body.
            x.sendResponseHeaders(code, -1);
            x.close();
        });
        server.start();
        System.setProperty("fcm.host", "http://localhost:" + server.getAddress().getPort());
        try {
            // The handler factory can be set only once per JVM; a second call throws an Error,
            // which is caught. The factory reads fcm.host on each connection, so it still reaches
            // this test's server. Returning null for any protocol but https leaves the default
            // handlers in place.
            URL.setURLStreamHandlerFactory(p -> !p.equals("https") ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL(System.getProperty("fcm.host") + u.getFile()).openConnection();
                }
            });
        } catch (Error set) {
        }
        // A missing auth token, FIS id or project each throws IllegalStateException before any
        // request is sent. The one-entry list below confirms that nothing was sent.
        for (ThrowingRunnable r : List.of(topic("p", null, "f"), topic("p", "x", null), topic(null, "x", "f"))) {
            assertThrows(IllegalStateException.class, r);
        }
        code = 200;
        topic("p", "a", "f").run();
        // The path comes from project "p", FIS id "f", topic "news" and operation "subscribe", and
        // the header carries the auth token "a".
        assertEquals(List.of("POST /v1/projects/p/registrations/f/topicSubscriptions/news:subscribe a"), seen);
        // 404 gives a plain IOException. 429 and 503 give the status names shown as messages.
        assertTrue(status(404) instanceof IOException);
        assertEquals("TOO_MANY_REQUESTS", status(429).getMessage());
        assertEquals("INTERNAL_SERVER_ERROR", status(503).getMessage());
        server.stop(0);
        System.clearProperty("fcm.host");
    }

    static EventRuntime runtime() {
        return (EventRuntime) new FcmNoticeClient(new SchedulerProvider(DirectExecutor.INSTANCE), new UploadWorkerProvider(), new WorkInitializer(), 0).get();
    }

    // kind 3 provides the work scheduler; other kinds: logEvent.
    @Test
    public void providers() {
        // Kind 3 gives a holder of kind 25 whose store comes from the EventStore provider.
        var s = (ServiceHolder) new FcmNoticeClient((InstanceProvider) () -> ctx, (InstanceProvider) EventStore::new, new TimeProvider(0), 3).get();
        assertTrue(s.kind == 25 && s.store instanceof EventStore);
    }

    // an event is encoded and scheduled.
    @Test
    public void logEvent() {
        var rt = runtime();
        // Logs event "open" with message id "m1" and extra data {5}, using JSON encoding.
        new FcmNoticeClient(new DeliveryTarget("b", "ex", null), new Encoding("json"), null, rt).logEvent(new LogEvent(new EventMessage("open", "m1"), new byte[] {5}));
        var t = (Tuple) rt.scheduler.scheduled.get(0);
        var target = (DeliveryTarget) t.first;
        var e = (BuiltEvent) t.second;
        // Expected: backend "b", extras "ex", DEFAULT priority, the transport name, the JSON
        // payload with event and messageId, then the extra byte 5.
        assertEquals("b ex DEFAULT FCM_CLIENT_EVENT_LOGGING {\"event\":\"open\",\"messageId\":\"m1\"} 5",
                target.backend + " " + target.extras + " " + target.priority + " " + e.transportName + " " + new String(e.payload.bytes) + " " + e.extraData[0]);
    }

    // a finished request is dropped, its timeout cancelled.
    @Test
    public void cancelPending() {
        var ex = new ScheduledThreadPoolExecutor(1);
        var r = new RequestRegistry();
        var c = new CompletionSource();
        r.pending.put("id", c);
        // A one-hour timeout that only cancellation can end within the test.
        var f = ex.schedule(() -> { }, 1, TimeUnit.HOURS);
        c.task.addListener(new FcmNoticeClient(r, "id", f, 0));
        // Completing the task runs the listener, which removes "id" from pending and cancels the
        // timeout.
        c.setResult(null);
        assertTrue(r.pending.isEmpty() && f.isCancelled());
        ex.shutdown();
    }

    /**
     * Sends a request to a binder that checks the interface token, reads the callback binder and
     * calls it with transaction 1. On status 0 it replies with a bundle of the three ints the
     * client wrote; on any other status it replies with a string.
     */
    PendingTask call(int status) {
        var service = new Binder() {
            protected boolean onTransact(int c, Parcel in, Parcel out, int f) throws RemoteException {
                in.enforceInterface("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
                IBinder cb = in.readStrongBinder();
                var a = Parcel.obtain();
                a.writeInterfaceToken(CallbackBinder.DESCRIPTOR);
                a.writeInt(status);
                if (status == 0) {
                    a.writeBundle(bundle("v", in.readInt() + " " + in.readInt() + " " + in.readInt()));
                } else {
                    a.writeString("gone");
                }
                cb.transact(1, a, null, 0);
                // Writes a success header to the reply parcel, so the caller does not see an
                // error.
                out.writeNoException();
                return true;
            }
        };
        var done = new CompletionSource();
        new MediaCodecAdapter(new MessagingClient(ctx), new MessagingRequest(), false).accept(new MessagingServiceClient(service), done);
        return done.task;
    }

    // the call sends the version; its answer or status ends it.
    @Test
    public void accept() throws Exception {
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = 3;
        // The three ints are 1, ParcelUtils.marker and the package versionCode, set to 3 above.
        assertEquals("1 " + ParcelUtils.marker + " 3", ((Bundle) call(0).getResult()).getString("v"));
        // A non-zero status fails the task with a StatusException that carries that status code.
        assertEquals(8, ((StatusException) call(8).getException()).status.statusCode);
    }

    // a google.messenger answer re-sends; a plain binder is refused.
    @Test
    public void retry() throws Exception {
        int[] n = {0};
        // Echoes each request's data back to replyTo. The first reply adds a "google.messenger"
        // key, and later replies add "registration_id".
        var remote = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            var r = Message.obtain();
            r.setData(m.getData());
            r.getData().putString(n[0]++ == 0 ? "google.messenger" : "registration_id", "tok");
            try {
                m.replyTo.send(r);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
            return true;
        }));
        var req = new MessengerRequests(new MediaCodecAdapter(remote.getBinder()));
        var b = bundle("q", "1");
        PendingTask t1 = req.send(b);
        shadowOf(Looper.getMainLooper()).idle();
        // t1's answer has the google.messenger key, so handleResult sends b again. The returned
        // task holds the second reply: "q" echoed as "1", and the token.
        PendingTask t2 = (PendingTask) new MediaCodecAdapter(b, req).handleResult(t1);
        shadowOf(Looper.getMainLooper()).idle();
        var r = (Bundle) t2.getResult();
        assertEquals("1 tok", r.getString("q") + " " + r.getString("registration_id"));
        // A Binder that is not a Messenger is refused with RemoteException at construction.
        assertThrows(RemoteException.class, () -> new MediaCodecAdapter(new Binder()));
    }

    // flagged calls fail, or all; unregistered ones are spared.
    @Test
    public void notifyAndUnregister() {
        CompletionSource a = new CompletionSource(), b = new CompletionSource(), c = new CompletionSource();
        // true marks a flagged call and false an unflagged one; the map is copied so it can be
        // changed.
        Map live = new HashMap(Map.of(a, true, b, false, c, true));
        var owner = new MediaCodecAdapter(new HashMap<>(), live, false);
        // c finishes first, so its listener removes it from live before any notify runs.
        c.task.addListener(new MediaCodecAdapter(c, owner, false));
        c.setResult("ok");
        var gone = new Status(7, "gone");
        // With false, only flagged calls (a) fail; b stays incomplete.
        owner.notifyListeners(false, gone);
        assertTrue(a.task.getException() instanceof StatusException && !b.task.complete);
        // With true, every call still in live fails, b included.
        owner.notifyListeners(true, gone);
        assertTrue(b.task.getException() instanceof StatusException);
        assertFalse(live.containsKey(c));
    }

    // waits for a result; rethrows an IOException cause.
    @Test
    public void awaitTask() {
        var s = new TaskSource();
        // The result arrives 100 ms later on another thread, so awaitTask has to block.
        Executors.newSingleThreadScheduledExecutor().schedule(() -> s.setResult("r"), 100, TimeUnit.MILLISECONDS);
        assertEquals("r", FcmNoticeClient.awaitTask(s.task));
        var io = new IOException();
        // An IOException failure comes back as the same instance, not wrapped.
        assertSame(io, assertThrows(IOException.class, () -> FcmNoticeClient.awaitTask(done(null, io))));
    }

    // a string by name, or null.
    @Test
    public void stringByName() {
        // Looks up a string resource by its name; an unknown name gives null.
        var m = new MediaCodecAdapter(ctx, 0);
        assertEquals(ctx.getString(app.talmelia.android.R.string.app_name), m.getStringByName("app_name"));
        assertNull(m.getStringByName("none"));
    }
}
