/*
 * Starts a call through telecom. It takes the call's CallHolder (the ringing call's, or a new one
 * for an outgoing call), holds its mutex and marks it busy, and has PlaceCallCoroutine place
 * (outgoing) or add (incoming) the call; PlaceCallCoroutine clears busy and unlocks when done.
 * After waiting up to 4 s for that, the call shows as ongoing and the answer says whether telecom
 * was asked without an error. As the call's callback, this makes the registered call the channel's active call.
 */
package unnamed;

import android.content.Context;

import app.talmelia.android.R;

import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class CallStartTask implements Runnable, SuspendFunction2<Object, Object, Object> {
    public final Context context;
    public final String callId;
    public final boolean outgoing;
    public final boolean video;
    public final ResultWrapper reply;
    public volatile boolean registered;

    public CallStartTask(Context context, String callId, boolean outgoing, boolean video, ResultWrapper reply) {
        this.context = context;
        this.callId = callId;
        this.outgoing = outgoing;
        this.video = video;
        this.reply = reply;
    }

    @Override
    public void run() {
        CallHolder fresh = new CallHolder();
        CallHolder known = CallRegistry.calls.putIfAbsent(callId, fresh);
        CallHolder holder = known != null ? known : fresh;
        // Another start of this call still holds it.
        if (!holder.mutex.tryLock(null)) {
            reply.success(false);
            return;
        }
        holder.busy.set(true);
        String name = context.getString(R.string.push_call_caller);
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, (Function2) new PlaceCallCoroutine(
                name, callId, outgoing ? 2 : 1, video, new CallService(context), holder, context, this, null));
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) new BackgroundWorkCoroutine(holder, null, 1));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        new NotificationHelper(context, 1).showOngoingCallNotification(callId, UUID.randomUUID().toString(), name);
        reply.success(registered);
    }

    /** Runs with the registered call's CallAudioManager. */
    @Override
    public Object invoke(Object audio, Object continuation) {
        AudioRouteManager.active = new ActiveCall(context, callId, (CallAudioManager) audio);
        registered = true;
        return Unit.INSTANCE;
    }
}
