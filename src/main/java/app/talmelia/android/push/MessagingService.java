/*
 * Handles incoming pushes and push-token changes. onMessageReceived gathers the push's string
 * data, leaving out FCM's own routing keys, and uploads any pending token. It then decodes the t
 * field into a chat message, an incoming call or a call end, each of which needs valid ids. The
 * result goes to the notifier or the call registry, and anything else is only logged. onNewToken
 * stores a new token as pending, uploads it and posts a task to CallDispatcher's handler. Each call builds its own
 * clients and stores from the application context.
 */
package app.talmelia.android.push;

import android.content.Context;
import android.os.BaseBundle;
import android.util.ArrayMap;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.AppContainer;
import unnamed.CallDispatcher;
import unnamed.CallEndEvent;
import unnamed.CallEndReason;
import unnamed.CallEvent;
import unnamed.CallIdFormatter;
import unnamed.CallRegistry;
import unnamed.ChatMessage;
import unnamed.ContextHolder;
import unnamed.DeviceStore;
import unnamed.FcmNoticeClient;
import unnamed.HttpClient;
import unnamed.IdRules;
import unnamed.IdValidator;
import unnamed.MediaCodecAdapter;
import unnamed.NoticeSink;
import unnamed.NotificationHelper;
import unnamed.NumberParser;
import unnamed.PushSource;
import unnamed.RunnableTask;
import unnamed.ServiceHolder;
import unnamed.StringEquality;
import unnamed.UnexpectedTypeException;

/**
 * Handles incoming pushes for messages and calls, and new push tokens.
 */
public final class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Context applicationContext = getApplicationContext();

        Map<String, String> data;
        // On first use the map is built from bundle and assigned to data, and later calls read data
        // directly.
        if (remoteMessage.data == null) {
            // Builds the data map from the extras, leaving out the keys FCM adds itself.
            BaseBundle extras = remoteMessage.bundle;
            Set<String> keys = extras.keySet();
            ArrayMap<String, String> values = new ArrayMap<>(0);
            for (String key : keys) {
                Object value = extras.get(key);
                // Only String values are kept, and extras of any other type are dropped without
                // notice.
                if (value instanceof String) {
                    String text = (String) value;
                    // For example, google.sent_time is skipped by its prefix, while from,
                    // message_type and collapse_key must match exactly.
                    if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from") || key.equals("message_type") || key.equals("collapse_key")) {
                        // Routing keys FCM adds itself, not ours to read.
                    } else {
                        values.put(key, text);
                    }
                }
            }
            remoteMessage.data = values;
            data = values;
        } else {
            data = remoteMessage.data;
        }
        // The lookups below work on this copy rather than on the map stored in data.
        HashMap<String, String> push = new HashMap<>(data);

        FcmNoticeClient noticeClient = new FcmNoticeClient(new HttpClient(21), new DeviceStore(applicationContext, 0));
        ServiceHolder notifier = new ServiceHolder(new NotificationHelper(applicationContext, 1), new ContextHolder(applicationContext));
        MediaCodecAdapter tokens = new MediaCodecAdapter(
            noticeClient,
            new DeviceStore(applicationContext, 0),
            false
        );
        CallRegistry calls = AppContainer.instance.getCallRegistry(applicationContext);

        // Any token still pending is uploaded on every push, before the push itself is decoded.
        tokens.uploadPendingToken();
        IdValidator validator = IdRules.validator;

        // Turns the push data into a message, a call or a call end, or nothing.
        String type = push.get("t");
        Object event = null;
        // A missing t leaves event null and falls through to the log branch at the end, and
        // unknown types do the same through default.
        if (type != null) {
            switch (type) {
                case "call": {
                    String callId = IdRules.readId("k", push);
                    String videoFlag = push.get("v");
                    Boolean video;
                    // The v flag must be exactly "1" or "0"; anything else, or no flag at all,
                    // leaves video null and discards the call.
                    if (StringEquality.areEqual(videoFlag, "1")) {
                        video = Boolean.TRUE;
                    } else if (StringEquality.areEqual(videoFlag, "0")) {
                        video = Boolean.FALSE;
                    } else {
                        video = null;
                    }
                    String timeText = push.get("x");
                    Long time = null;
                    // For example, "123" passes the check, while "-5" and any 16-digit string
                    // fail. Fifteen digits stay below Long.MAX_VALUE, so the parse cannot
                    // overflow, and a parsed zero is then refused.
                    if (timeText != null && Pattern.compile("^[0-9]{1,15}$").matcher(timeText).matches()) {
                        time = NumberParser.parseLongOrNull(timeText);
                        if (time == null || time.longValue() <= 0L) {
                            time = null;
                        }
                    }
                    // All three parts are required, so a call push lacking any of them yields no
                    // event.
                    if (callId != null && video != null && time != null) {
                        event = new CallEvent(time, callId, video);
                    }
                    break;
                }
                case "msg": {
                    String chatId = IdRules.readId("c", push);
                    // Both ids are needed, so a valid chat id without a valid message id still
                    // yields nothing.
                    if (chatId != null) {
                        String messageId = IdRules.readId("m", push);
                        if (messageId != null) {
                            event = new ChatMessage(chatId, messageId);
                        }
                    }
                    break;
                }
                case "end": {
                    String callId = IdRules.readId("k", push);
                    if (callId != null) {
                        // The message is optional here: without valid c and m the end is still
                        // recorded, with a null message.
                        ChatMessage message = null;
                        String chatId = IdRules.readId("c", push);
                        if (chatId != null) {
                            String messageId = IdRules.readId("m", push);
                            if (messageId != null) {
                                message = new ChatMessage(chatId, messageId);
                            }
                        }
                        event = new CallEndEvent(callId, message);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        if (event instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) event;
            String chatId = message.chatId;
            String messageId = message.messageId;
            // The notice fetched through noticeClient is passed along with the ids for display.
            notifier.showMessage(chatId, messageId, noticeClient.fetchMessageNotice(chatId, messageId));
        } else if (event instanceof CallEvent) {
            CallEvent call = (CallEvent) event;
            calls.registerCall(call.time, call.callId, call.video, PushSource.Fcm);
        } else if (event instanceof CallEndEvent) {
            CallEndEvent callEnd = (CallEndEvent) event;
            String callId = callEnd.callId;
            // A call that ended with a message is reported as missed.
            ChatMessage missed = callEnd.message;
            calls.endCall(callId, missed != null ? CallEndReason.Missed : CallEndReason.Remote);
            // The message's notification is cancelled only when AppContainer.suppressNotifications
            // is false. The helper is reached through the registry's service holder by two casts.
            if (missed != null && !AppContainer.suppressNotifications) {
                ServiceHolder serviceHolder = (ServiceHolder) calls.serviceHolder;
                NoticeSink notificationHelper = (NoticeSink) serviceHolder.notifier;
                notificationHelper.cancelNotification(missed.chatId, missed.messageId);
            }
        } else if (event != null) {
            // This cannot happen with the switch above, which only builds the three handled types.
            throw new UnexpectedTypeException();
        } else {
            // Logs the type of a push that carried nothing usable.
            // The type is passed through CallIdFormatter.format before logging, and a missing t
            // logs "none".
            Log.i("Talmelia", "push: nothing to show for a message of type ".concat(type != null ? CallIdFormatter.format(type) : "none"));
        }
    }

    @Override
    public void onNewToken(String token) {
        Context appContext = getApplicationContext();
        DeviceStore deviceStore;
        // deviceStore keeps the instance handed to the adapter, so the token set below lands in
        // the store the adapter was built with.
        MediaCodecAdapter tokens = new MediaCodecAdapter(
            new FcmNoticeClient(new HttpClient(21), new DeviceStore(appContext, 0)),
            deviceStore = new DeviceStore(appContext, 0),
            false
        );
        // Stores the new token and uploads it.
        deviceStore.setPendingToken(token);
        tokens.uploadPendingToken();
        // This is posted only after the upload call has returned.
        CallDispatcher.handler.post(new RunnableTask(4));
    }
}
