/*
 * ActionReceiver's worker: sends a reply or a heart for a chat message to the server, then
 * updates the chat's notification (a sent reply joins its messages as the user's own; otherwise
 * it is posted again, which ends the reply box's wait) and finishes the broadcast.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.content.BroadcastReceiver;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyRunnable implements Runnable {
    public final Context context;
    public final String action;
    public final String chatId;
    public final String messageId;
    /** The typed text, null for a heart. */
    public final String reply;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ReplyRunnable(Context context, String action, String chatId, String messageId, String reply,
            BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.action = action;
        this.chatId = chatId;
        this.messageId = messageId;
        this.reply = reply;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        try {
            FcmNoticeClient client = new FcmNoticeClient(new HttpClient(21), new DeviceStore(context, 0));
            boolean sent;
            if (StringEquality.areEqual(action, "app.talmelia.REPLY")) {
                sent = client.sendReply(chatId, messageId, reply);
            } else {
                // one retry, as for a reply
                JSONObject request = new JSONObject().put("action", "heart").put("chatId", chatId)
                        .put("messageId", messageId);
                sent = FcmNoticeClient.isSuccess(client.postJson("/api/native/action", request))
                        || FcmNoticeClient.isSuccess(client.postJson("/api/native/action", request));
            }
            Notification shown = new NotificationHelper(context, 1).findActiveNotification(chatId);
            if (shown != null) {
                Notification.Builder b = Notification.Builder.recoverBuilder(context, shown)
                        .setOnlyAlertOnce(true);
                if (sent && reply != null && b.getStyle() instanceof Notification.MessagingStyle) {
                    Notification.MessagingStyle.Message mine = new Notification.MessagingStyle.Message(
                            reply, System.currentTimeMillis(), (Person) null);
                    mine.getExtras().putBoolean("talmelia.mine", true);
                    ((Notification.MessagingStyle) b.getStyle()).addMessage(mine);
                }
                new NotificationSender(context).send(chatId, 1, b.build());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            pendingResult.finish();
        }
    }
}
