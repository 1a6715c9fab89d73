/*
 * Keeps the calls that ring or are being started, by call id, and posts and cancels their notifications through the
 * NotificationHelper held in serviceHolder.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import app.talmelia.android.R;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CallRegistry {
    public static final ConcurrentHashMap<String, CallHolder> calls = new ConcurrentHashMap<>();
    public final Object serviceHolder;
    private final Context context;

    public CallRegistry(Context context) {
        this.context = context;
        this.serviceHolder = new ServiceHolder(new NotificationHelper(context, 1), new ContextHolder(context));
    }

    /**
     * Registers a call that rings until deadline (ms) and posts its incoming-call notification; a
     * call already registered is left as it is.
     */
    public void registerCall(Long deadline, String callId, Boolean video, PushSource source) {
        if (calls.putIfAbsent(callId, new CallHolder()) != null) {
            return;
        }
        CallInfo info = new CallInfo();
        info.callId = callId;
        info.nonce = UUID.randomUUID().toString();
        info.callerName = context.getString(R.string.push_call_caller);
        info.description = context.getString(video ? R.string.push_call_video : R.string.push_call_voice);
        info.publicTitle = context.getString(R.string.app_name);
        info.publicText = info.description;
        info.declineLabel = context.getString(R.string.push_call_decline);
        info.answerLabel = context.getString(R.string.push_call_answer);
        info.deadline = deadline;
        info.video = video;
        info.ring = true;
        info.fullScreen = true;
        Log.i("Talmelia", "call: " + callId + " rings (" + source + ")");
        helper().showCallNotification(info);
    }

    /**
     * Forgets the call, ends its audio routes and its Connection in telecom, and takes its incoming
     * and ongoing notifications down.
     */
    public void endCall(String callId, CallEndReason reason) {
        calls.remove(callId);
        AudioRouteManager.end(callId);
        CallConnection.end(callId, reason);
        NotificationHelper helper = helper();
        helper.cancelCallNotification(callId);
        helper.notificationManager.cancel("ongoing-" + callId, 2);
        Log.i("Talmelia", "call: " + callId + " ended (" + reason + ")");
    }

    private NotificationHelper helper() {
        return (NotificationHelper) ((ServiceHolder) serviceHolder).notifier;
    }
}
