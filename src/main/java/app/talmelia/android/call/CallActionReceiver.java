/*
 * Handles the call notifications' buttons: DECLINE tells the server on a worker thread and ends
 * the ringing call, HANG_UP ends the ongoing one; ending a call takes its notifications down.
 */
package app.talmelia.android.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppContainer;
import unnamed.CallEndReason;
import unnamed.DeviceStore;
import unnamed.FcmNoticeClient;
import unnamed.HttpClient;

public final class CallActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String callId = intent.getStringExtra("callId");
        if (callId == null) return;
        Context app = context.getApplicationContext();
        if ("app.talmelia.call.DECLINE".equals(intent.getAction())) {
            PendingResult pendingResult = goAsync();
            new Thread(() -> {
                try {
                    new FcmNoticeClient(new HttpClient(21), new DeviceStore(app, 0)).declineCall(callId);
                    AppContainer.instance.getCallRegistry(app).endCall(callId, CallEndReason.Local);
                } finally {
                    pendingResult.finish();
                }
            }).start();
        } else if ("app.talmelia.call.HANG_UP".equals(intent.getAction())) {
            AppContainer.instance.getCallRegistry(app).endCall(callId, CallEndReason.Local);
        }
    }
}
