/*
 * Kind 0 shows a chat's message notification from a fetched notice, through the NotificationHelper
 * in notifier. Kind 1 builds a DeliveryTarget. Kind 25 is the transport's work scheduler: it keeps
 * its context, event store and scheduler config.
 */
package unnamed;

import android.content.Context;

import app.talmelia.android.R;

import java.util.ArrayList;
import java.util.Objects;

public final class ServiceHolder {
    public final int kind;
    public Object notifier;
    public Object context;
    public Object store;
    public Object config;
    public Object backend;
    public DeliveryPriority priority;
    public Object extras;

    public ServiceHolder(NotificationHelper notificationHelper, ContextHolder contextHolder) {
        this.kind = 0;
        this.notifier = notificationHelper;
        this.context = contextHolder;
    }

    public ServiceHolder() {
        this.kind = 1;
    }

    public ServiceHolder(Context context, EventStore store, SchedulerConfig config, int kind, boolean unused) {
        this.kind = kind;
        this.context = context;
        this.store = store;
        this.config = config;
    }

    /**
     * A MessageNotice is appended to the chat's shown history and posted under the chat id; a
     * GoneNotice takes the chat's notification down; anything else shows nothing.
     */
    public void showMessage(String chatId, String messageId, NoticeResult notice) {
        if (notice instanceof GoneNotice) {
            ((NoticeSink) notifier).cancelNotification(chatId, messageId);
            return;
        }
        if (!(notice instanceof MessageNotice)) {
            return;
        }
        MessageNotice message = (MessageNotice) notice;
        NotificationHelper helper = (NotificationHelper) notifier;
        Context app = ((ContextHolder) context).context;
        ArrayList messages = new ArrayList(helper.getMessages(chatId));
        messages.removeIf(m -> Objects.equals(((HistoryMessage) m).messageId, messageId));
        messages.add(new HistoryMessage(messageId, message.title, message.body, System.currentTimeMillis(), false));
        MessageInfo info = new MessageInfo();
        info.tag = chatId;
        info.chatId = chatId;
        info.messageId = messageId;
        info.selfName = app.getString(R.string.push_self_name);
        info.messages = messages;
        info.publicTitle = app.getString(R.string.app_name);
        info.publicText = app.getString(R.string.push_new_message);
        info.alertEveryTime = true;
        info.replyLabel = message.reply;
        info.replyInputLabel = message.placeholder;
        info.heartLabel = message.heart;
        helper.showMessageNotification(info);
    }

    public void setBackend(Object backend) {
        this.backend = backend;
    }

    public DeliveryTarget build() {
        return new DeliveryTarget(backend, extras, priority);
    }
}
