/*
 * Sets up the app's notification channels, and holds awaitResult, a suspend call written the
 * way Kotlin compiles one: its state lives in a SuspendContinuation, which re-enters it when
 * resumed.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import app.talmelia.android.R;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ChannelUtils {
    /** Creates (or keeps, with the user's changes) the "calls" and "messages" channels. */
    public static void createChannels(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String[] ids = {"calls", "messages"};
        int[] names = {R.string.channel_calls, R.string.channel_messages};
        for (int i = 0; i < 2; i++) {
            NotificationChannel channel = new NotificationChannel(ids[i], context.getString(names[i]),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Suspends until the listener it puts in host is told a value, and returns that value (a
     * failure it was resumed with is thrown). The arguments stay in the continuation meanwhile.
     */
    public static Object awaitResult(CoroutineOwner session, SessionState host, boolean started,
            Continuation continuation) {
        SuspendContinuation c;
        if (continuation instanceof SuspendContinuation
                && (((SuspendContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            // re-entered from SuspendContinuation.invokeSuspend
            c = (SuspendContinuation) continuation;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new SuspendContinuation(continuation);
        }
        switch (c.label) {
            case 0:
                ResultKt.throwOnFailure(c.result);
                c.session = session;
                c.host = host;
                c.started = started;
                c.request = value -> c.resumeWith(value);
                host.listener = c.request;
                c.label = 1;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            case 1:
                ResultKt.throwOnFailure(c.result);
                // answered once: a later value goes nowhere
                if (c.host.listener == c.request) {
                    c.host.listener = null;
                }
                return c.result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
