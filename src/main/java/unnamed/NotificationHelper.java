/*
 * Builds and posts the app's system notifications for incoming calls, accepted calls and chat
 * messages, and can read the messages of a posted chat notification back out of it. Each
 * notification is put together with a NotificationBuilder: a public version for the lockscreen,
 * then the full notification with its style or actions, and the pending intents that route taps to
 * CallEntryActivity, MainActivity or one of the broadcast receivers. Notifications are identified
 * by a tag plus an id: 2 with "call-" or "ongoing-" tags for calls, and 1 with the caller's tag
 * for messages. findActiveNotification and getMessages rely on that id 1 to find the message
 * notification again. Pending intent request codes are the hash of an action prefix joined to a
 * call or chat id, so different calls and chats keep separate intents while FLAG_UPDATE_CURRENT
 * refreshes the extras of a repeated one.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import app.talmelia.android.MainActivity;
import app.talmelia.android.R;
import app.talmelia.android.call.CallActionReceiver;
import app.talmelia.android.call.CallEntryActivity;
import app.talmelia.android.push.ActionReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class NotificationHelper implements NoticeSink {
    /**
     * The application context is kept rather than the caller's, so the helper does not hold on to
     * an activity.
     */
    public final Context appContext;
    public final NotificationManager notificationManager;

    // both kinds are set up the same way
    public NotificationHelper(Context context, int kind) {
        appContext = context.getApplicationContext();
        // Used for reading active notifications and cancelling calls; the show methods post
        // through their own NotificationSender instead.
        notificationManager = context.getSystemService(NotificationManager.class);
    }

    /* Builds a pending intent of a broadcast to our receiver. */
    public PendingIntent createActionPendingIntent(String action, String chatId, String messageId, boolean mutable) {
        // For example "app.talmelia.REPLY:42". The message id is not part of this tag, so a later
        // reply or heart intent for the same chat replaces the extras of the earlier one through
        // FLAG_UPDATE_CURRENT.
        String callTag = new StringBuilder(action).append(":").append(chatId).toString();

        Intent intent = new Intent(appContext, ActionReceiver.class)
                .setAction(action)
                .putExtra("chatId", chatId)
                .putExtra("messageId", messageId);
        // a reply needs a mutable intent so that the typed text can be filled in
        int flags = (mutable ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE)
                | PendingIntent.FLAG_UPDATE_CURRENT;

        // The hash of the tag is the request code, giving one broadcast intent per action and
        // chat.
        return PendingIntent.getBroadcast(appContext, callTag.hashCode(), intent, flags);
    }

    /* Finds the active notification with the given tag and the id of message notifications. */
    public Notification findActiveNotification(String tag) {
        try {
            // The platform returns only notifications posted by this app.
            StatusBarNotification[] activeNotifications =
                    notificationManager.getActiveNotifications();

            StatusBarNotification match = null;
            for (StatusBarNotification candidate : activeNotifications) {
                // Both the tag and id 1 must match, and the first match wins. Call notifications
                // with the same tag but id 2 are never returned here.
                if (StringEquality.equal(candidate.getTag(), tag) && candidate.getId() == 1) {
                    match = candidate;
                    break;
                }
            }
            Notification activeNotification;
            if (match != null) {
                activeNotification = match.getNotification();
            } else {
                activeNotification = null;
            }
            // Null when nothing with that tag and id is showing.
            return activeNotification;

        } catch (Exception e) {
            // android may throw exceptions when obtaining this information
            return null;
        }
    }


    /** Builds the notification of an incoming call. */
    public Notification buildCallNotification(CallInfo callInfo, boolean callStyle) {
        Context context = appContext;
        // Channels are created first so the "calls" channel exists before a notification is built
        // on it.
        ChannelUtils.createChannels(context);

        String caller = callInfo.callerName;

        // This person goes either into the call style or into the people list, depending on
        // callStyle.
        NotificationPerson callerPerson = new NotificationPerson();
        callerPerson.name = caller;
        callerPerson.icon = null;
        callerPerson.uri = null;
        callerPerson.key = null;
        callerPerson.bot = false;
        callerPerson.important = true;

        /* Main actions */

        PendingIntent showPendingIntent; // opens the call screen
        PendingIntent answerPendingIntent; // opens the call screen and answers

        // Both intents open the call screen with the same extras. Their actions differ, so their
        // request codes differ and neither replaces the other.
        showPendingIntent = createCallActivityIntent("app.talmelia.call.SHOW", callInfo);
        answerPendingIntent = createCallActivityIntent("app.talmelia.call.ANSWER", callInfo);


        // Declining is a broadcast to CallActionReceiver, so no screen opens. The nonce travels
        // with the call id.
        var declinePendingIntent = PendingIntent.getBroadcast(
                context,
                ("decline:" + callInfo.callId).hashCode(),
                new Intent(context, CallActionReceiver.class)
                        .setAction("app.talmelia.call.DECLINE")
                        .putExtra("callId", callInfo.callId)
                        .putExtra("nonce", callInfo.nonce),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        /* Public version (shown on the lockscreen) */

        var publicBuilder = new NotificationBuilder(context, "calls");
        publicBuilder.notification.icon = R.drawable.ic_notification;
        publicBuilder.contentTitle = NotificationBuilder.styleText(callInfo.publicTitle);
        publicBuilder.contentText = NotificationBuilder.styleText(callInfo.publicText);
        // The lockscreen shows only publicTitle and publicText, not the caller's name.
        var publicVersion = publicBuilder.build();


        /* Notification */

        var b = new NotificationBuilder(context, "calls");
        b.notification.icon = R.drawable.ic_notification;
        b.contentTitle = NotificationBuilder.styleText(caller);
        b.contentText = NotificationBuilder.styleText(callInfo.description);
        b.category = Notification.CATEGORY_CALL;
        // The priority field only matters on devices without notification channels. On newer
        // devices the "calls" channel's importance decides instead.
        b.priority = Notification.PRIORITY_MAX; // floating
        b.color = 0; // default
        b.publicVersion = publicVersion;
        b.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        b.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        b.showWhen = false;
        // For example, a deadline 30000 ms away gives a timeout of 30000. A deadline already
        // passed gives a negative difference, which is clamped to 1 ms so the notification still
        // times out almost at once.
        b.timeoutAfter = Math.max(1L, callInfo.deadline - System.currentTimeMillis());
        b.contentIntent = showPendingIntent;

        // The full-screen intent reuses the show intent, so a locked device opens the same call
        // screen a tap would.
        if (callInfo.fullScreen) {
            b.fullScreenIntent = showPendingIntent;
            b.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
        }

        if (callStyle) {
            // incoming call style with decline and answer buttons
            var style = new CallNotificationStyle(1, callerPerson, null, declinePendingIntent, answerPendingIntent);
            style.video = callInfo.video;
            b.setStyle(style);
        } else {
            // Without the call style, the caller is listed as a person and two plain actions are
            // added, decline first and then answer.
            b.people.add(callerPerson); // add the caller

            NotificationAction declineAction = new NotificationActionBuilder(
                    callInfo.declineLabel,
                    declinePendingIntent
            ).build();
            ArrayList actions = b.actions;
            actions.add(declineAction);
            actions.add(
                    new NotificationActionBuilder(
                            callInfo.answerLabel,
                            answerPendingIntent
                    ).build()
            );
        }

        Notification result = b.build();
        // repeat the sound until the call is handled
        result.flags |= Notification.FLAG_INSISTENT;
        return result;
    }


    /** Cancels the chat's message notification (tag chatId, id 1), whichever message it shows. */
    @Override
    public void cancelNotification(String chatId, String messageId) {
        notificationManager.cancel(chatId, 1);
    }

    public void cancelCallNotification(String callId) {
        // The tag and id must match the ones showCallNotification posts with, or the cancel
        // misses. The "ongoing-" notification is not touched here.
        String tag = "call-" + callId;
        int id = 2;

        notificationManager.cancel(tag, id);
    }

    /**
     * Builds an activity intent to CallEntryActivity. It carries the call id, nonce, video flag
     * and deadline, and its request code hashes the action with the call id.
     */
    public PendingIntent createCallActivityIntent(String action, CallInfo callInfo) {
        var intent = new Intent(appContext, CallEntryActivity.class)
                .setAction(action)
                .putExtra("callId", callInfo.callId)
                .putExtra("nonce", callInfo.nonce)
                .putExtra("video", callInfo.video)
                .putExtra("deadline", callInfo.deadline)
                .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                );

        var pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE;


        return PendingIntent.getActivity(
                appContext,
                (action + ":" + callInfo.callId).hashCode(),
                intent,
                pendingIntentFlags
        );
    }

    /* Returns the messages from the active message notification */
    public List getMessages(String tag) {
        // Reads back the active message notification for this tag, id 1, and turns its messaging
        // style into HistoryMessage values. These are the same type showMessageNotification takes.
        var notification = findActiveNotification(tag);

        if (notification != null) {
            Bundle extras = notification.extras;
            MessagingNotificationStyle messagingStyle = null;
            NotificationStyle style;
            if (extras != null) {
                // styles written by the compat library name their template
                String compatTemplate = extras.getString("androidx.core.app.extra.COMPAT_TEMPLATE");
                if (compatTemplate != null) {
                    switch (compatTemplate) {
                        case "androidx.core.app.NotificationCompat$ProgressStyle":
                            style = new ProgressNotificationStyle();
                            break;
                        case "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle":
                            style = new DecoratedCustomViewNotificationStyle();
                            break;
                        case "androidx.core.app.NotificationCompat$BigPictureStyle":
                            style = new BigPictureNotificationStyle();
                            break;
                        case "androidx.core.app.NotificationCompat$CallStyle":
                            style = new CallNotificationStyle();
                            break;
                        case "androidx.core.app.NotificationCompat$InboxStyle":
                            style = new TextNotificationStyle(1);
                            break;
                        case "androidx.core.app.NotificationCompat$BigTextStyle":
                            style = new TextNotificationStyle(0);
                            break;
                        case "androidx.core.app.NotificationCompat$MessagingStyle":
                            style = new MessagingNotificationStyle();
                            break;
                        default:
                            style = null;
                            break;
                    }
                } else {
                    style = null;
                }
                // With no usable compat name, the style is guessed in this order: messaging keys,
                // picture keys, big text, text lines, call type, progress keys, and finally the
                // platform template class name in "android.template".
                if (style == null) {
                    // otherwise guess the style from the extras it left behind
                    if (!extras.containsKey("android.selfDisplayName")
                            && !extras.containsKey("android.messagingStyleUser")) {
                        if (!extras.containsKey("android.picture") && !extras.containsKey("android.pictureIcon")) {
                            if (extras.containsKey("android.bigText")) {
                                style = new TextNotificationStyle(0);
                            } else if (extras.containsKey("android.textLines")) {
                                style = new TextNotificationStyle(1);
                            } else if (extras.containsKey("android.callType")) {
                                style = new CallNotificationStyle();
                            } else if (!extras.containsKey("android.progressSegments")
                                    && !extras.containsKey("android.progressPoints")) {
                                String platformTemplate = extras.getString("android.template");
                                if (platformTemplate != null) {
                                    if (platformTemplate.equals(Notification.BigPictureStyle.class.getName())) {
                                        style = new BigPictureNotificationStyle();
                                    } else if (platformTemplate.equals(Notification.BigTextStyle.class.getName())) {
                                        style = new TextNotificationStyle(0);
                                    } else if (platformTemplate.equals(Notification.InboxStyle.class.getName())) {
                                        style = new TextNotificationStyle(1);
                                    } else if (Build.VERSION.SDK_INT >= 36
                                            && platformTemplate.equals("android.app.Notification$ProgressStyle")) {
                                        style = new ProgressNotificationStyle();
                                    } else if (platformTemplate.equals(Notification.MessagingStyle.class.getName())) {
                                        style = new MessagingNotificationStyle();
                                    } else if (platformTemplate.equals(Notification.DecoratedCustomViewStyle.class.getName())) {
                                        style = new DecoratedCustomViewNotificationStyle();
                                    } else {
                                        style = null;
                                    }
                                } else {
                                    style = null;
                                }
                            } else {
                                style = new ProgressNotificationStyle();
                            }
                        } else {
                            style = new BigPictureNotificationStyle();
                        }
                    } else {
                        style = new MessagingNotificationStyle();
                    }
                }
                if (style != null) {
                    try {
                        // Extras holding values of an unexpected type throw ClassCastException.
                        // The style is then dropped and the method falls through to the empty
                        // list.
                        style.restoreFromExtras(extras);
                    } catch (ClassCastException e) {
                        style = null;
                    }
                }
            } else {
                style = null;
            }

            // Only a messaging style yields messages; every other style ends in the empty list.
            if (style instanceof MessagingNotificationStyle) {
                messagingStyle = (MessagingNotificationStyle) style;
            }

            if (messagingStyle != null) {
                ArrayList messages = messagingStyle.messages;

                var capacity = ListUtil.sizeOf(messages);
                var result = new ArrayList<HistoryMessage>(capacity);

                for (Object item : messages) {
                    ConversationMessage conversationMessage = (ConversationMessage) item;

                    // These keys are written by showMessageNotification. A missing "mine" reads as
                    // false and a missing id as null.
                    boolean mine = conversationMessage.extras.getBoolean("talmelia.mine");
                    String messageId = conversationMessage.extras.getString("talmelia.messageId");

                    // Missing sender names and texts become empty strings rather than null.
                    String sender = "";
                    CharSequence senderName = null;
                    NotificationPerson messageSender = conversationMessage.sender;
                    if (messageSender != null) {
                        senderName = messageSender.name;
                    }

                    if (senderName != null) {
                        sender = senderName.toString();
                    }

                    var text = "";
                    CharSequence messageText = conversationMessage.text;
                    if (messageText != null) {
                        text = messageText.toString();
                    }

                    long time = conversationMessage.timestamp;


                    var historyMessage = new HistoryMessage(
                            messageId,
                            sender,
                            text,
                            time,
                            mine
                    );

                    result.add(historyMessage);
                }

                return result;
            }
        }


        // Returned when nothing is showing, the extras are missing, or the style is not messaging.
        return EmptyListHolder.INSTANCE;
    }

    /* Builds the notification of a call that has been accepted and is going on. */
    public Notification buildOngoingCallNotification(
            String callId,
            String nonce,
            String caller,
            boolean withCallStyle
    ) {
        Context context = this.appContext;
        // Builds the notification of an accepted call. It is silent, alerts only once, and counts
        // up from the time it was built.
        ChannelUtils.createChannels(context);


        var callerPerson = new NotificationPerson();
        callerPerson.name = caller;
        callerPerson.icon = null;
        callerPerson.uri = null;
        callerPerson.key = null;
        callerPerson.bot = false;
        callerPerson.important = true;

        var status = context.getString(R.string.call_ongoing);

        // A tap returns to MainActivity with RETURN_CALL. SINGLE_TOP reuses a running MainActivity
        // instead of stacking a new one.
        var launchAppIntent = PendingIntent.getActivity(
                context,
                // request code, so that it isn't replaced by other calls
                ("return:" + callId).hashCode(),

                new Intent(context, MainActivity.class)
                        .setAction("app.talmelia.RETURN_CALL")
                        .putExtra("callId", callId)
                        .putExtra("nonce", nonce)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                          | Intent.FLAG_ACTIVITY_SINGLE_TOP),

                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Hanging up is a broadcast to CallActionReceiver carrying the call id and nonce.
        var hangUp = PendingIntent.getBroadcast(
                context,
                ("hangup:" + callId).hashCode(),
                new Intent(context, CallActionReceiver.class)
                        .setAction("app.talmelia.call.HANG_UP")
                        .putExtra("callId", callId)
                        .putExtra("nonce", nonce),

                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );


        var publicBuilder = new NotificationBuilder(context, "calls");
        publicBuilder.notification.icon = R.drawable.ic_notification;
        publicBuilder.contentTitle = NotificationBuilder.styleText(context.getString(R.string.app_name));
        publicBuilder.contentText = NotificationBuilder.styleText(status);
        var publicVersion = publicBuilder.build();

        var b = new NotificationBuilder(context, "calls");
        Notification base = b.notification;
        base.icon = R.drawable.ic_notification;
        b.contentTitle = NotificationBuilder.styleText(caller);
        b.contentText = NotificationBuilder.styleText(status);
        b.category = Notification.CATEGORY_CALL;
        b.color = 0; // default
        b.publicVersion = publicVersion;
        b.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        b.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        // Silent and alert-once, so reposting this notification does not sound or vibrate again.
        b.silent = true;
        b.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        // show the time since the call started
        b.useChronometer = true;
        // The chronometer counts from this moment, so every call to this method restarts the
        // displayed timer at zero.
        base.when = System.currentTimeMillis();
        b.showWhen = true;
        b.contentIntent = launchAppIntent;

        if (withCallStyle) {
            // The ongoing call style is given the hang-up intent and no decline or answer intents,
            // so it must not be null.
            Objects.requireNonNull(hangUp, "hangUpIntent is required");
            // ongoing call style with a hang up button
            b.setStyle(
                    new CallNotificationStyle(
                            2,
                            callerPerson,
                            hangUp,
                            null,
                            null
                    )
            );
        } else {
            // Without the call style, the caller is listed as a person and a single hang-up action
            // is added.
            b.people.add(callerPerson); // add the caller

            NotificationAction hangUpAction = new NotificationActionBuilder(
                    context.getString(R.string.call_hang_up),
                    hangUp
            ).build();
            b.actions.add(hangUpAction);
        }

        Notification result = b.build();

        return result;
    }


    public void showCallNotification(CallInfo callInfo) {
        Context context = appContext;
        // Posts the incoming call under tag "call-" + callId and id 2, the pair
        // cancelCallNotification removes. Nothing is built when the app's notifications are off.
        NotificationSender notificationSender = new NotificationSender(context);

        String tag = "call-" + callInfo.callId;
        int id = 2;

        if (!notificationSender.manager.areNotificationsEnabled()) {
            Log.i("Talmelia", "a call notification was not shown: notifications are off for the app");
        } else {
            Notification notification;
            if (callInfo.ring) {
                // a full call notification that rings
                notification = buildCallNotification(callInfo, callInfo.fullScreen);
            } else {
                // a quiet notification
                ChannelUtils.createChannels(context);

                // The quiet notification just opens MainActivity, with no action or call extras.
                Intent goQuiet = new Intent(context, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                var b = new NotificationBuilder(context, "calls");
                b.notification.icon = R.drawable.ic_notification;
                b.contentTitle = NotificationBuilder.styleText(callInfo.callerName);
                b.contentText = NotificationBuilder.styleText(callInfo.description);
                b.color = 0; // default

                var npv = new NotificationBuilder(context, "calls");
                npv.notification.icon = R.drawable.ic_notification;
                npv.contentTitle = NotificationBuilder.styleText(callInfo.publicTitle);
                npv.contentText = NotificationBuilder.styleText(callInfo.publicText);

                b.publicVersion = npv.build();
                b.silent = true;
                // Unlike the ringing call, the quiet one is dismissed when tapped and is not
                // marked ongoing.
                b.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                b.timeoutAfter = Math.max(1L, callInfo.deadline - System.currentTimeMillis());
                b.contentIntent =
                        PendingIntent.getActivity(
                                context,
                                // the request code, so that it isn't replaced by other calls
                                ("quiet:" + callInfo.callId).hashCode(),
                                goQuiet,
                                PendingIntent.FLAG_UPDATE_CURRENT
                                        | PendingIntent.FLAG_IMMUTABLE
                        );

                notification = b.build();
            }

            try {
                notificationSender.send(tag, id, notification);
            } catch (IllegalArgumentException e) {
                // retry without the call style
                notificationSender.send(tag, id, buildCallNotification(callInfo, false));
            } catch (SecurityException e) {
                Log.i("Talmelia", "a call notification was not shown: no permission");
            }
        }

    }


    /**
     * Rebuilds the whole message notification from messageInfo each time, history included, and
     * posts it with id 1 under messageInfo.tag.
     */
    public void showMessageNotification(MessageInfo messageInfo) {
        String replyLabel = messageInfo.replyLabel;
        String chatId = messageInfo.chatId;
        Context context = appContext;
        var notificationManager = context.getSystemService(NotificationManager.class);

        // Creating a channel that already exists does not reset an importance the user has
        // changed, so calling this on every message is harmless.
        var channel = new NotificationChannel(
                "messages",
                context.getString(R.string.channel_messages),
                NotificationManager.IMPORTANCE_HIGH
        );
        // On a secure lockscreen, private visibility makes the platform show the public version
        // built below.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);

        var currentUser = new NotificationPerson();
        currentUser.name = messageInfo.selfName;
        currentUser.icon = null;
        currentUser.uri = null;
        // The fixed key "me" identifies the user's own side of the conversation.
        currentUser.key = "me";
        currentUser.bot = false;
        currentUser.important = false;
        var messagingStyle = new MessagingNotificationStyle(currentUser);

        for (HistoryMessage historyMessage : (List<HistoryMessage>) messageInfo.messages) {
            // own messages have no sender
            NotificationPerson sender;
            // Own messages get no sender, so the messaging style attributes them to the user set
            // above.
            if (historyMessage.mine) {
                sender = null;
            } else {
                String senderName = historyMessage.sender;
                sender = new NotificationPerson();
                sender.name = senderName;
                sender.icon = null;
                sender.uri = null;
                // The sender's name doubles as the key, so two senders with the same name share a
                // key.
                sender.key = senderName;
                sender.bot = false;
                sender.important = false;
            }
            var m = new ConversationMessage(
                    historyMessage.text,
                    historyMessage.time,
                    sender
            );
            String messageId = historyMessage.messageId;
            BaseBundle extras = m.extras;
            // The id and the "mine" mark are stored in the message extras so getMessages can
            // restore them later.
            if (messageId != null) {
                extras.putString("talmelia.messageId", messageId);
            }
            if (historyMessage.mine) {
                extras.putBoolean("talmelia.mine", true);
            }

            ArrayList messages = messagingStyle.messages;
            messages.add(m);

            // keep only the latest 25 messages
            if (messages.size() > 25) {
                messages.remove(0);
            }
        }

        var npvBuilder = new NotificationBuilder(context, "messages");
        npvBuilder.notification.icon = R.drawable.ic_notification;
        npvBuilder.contentTitle = NotificationBuilder.styleText(messageInfo.publicTitle);
        npvBuilder.contentText = NotificationBuilder.styleText(messageInfo.publicText);
        var npv = npvBuilder.build();

        var b = new NotificationBuilder(context, "messages");
        b.notification.icon = R.drawable.ic_notification;
        b.setStyle(messagingStyle);
        b.category = Notification.CATEGORY_MESSAGE;
        b.priority = Notification.PRIORITY_HIGH;
        b.color = 0; // default
        b.publicVersion = npv;
        b.setFlag(Notification.FLAG_AUTO_CANCEL, true); // cancel the notification when it is opened
        // When alertEveryTime is false, reposting to an already shown notification stays quiet.
        b.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, !messageInfo.alertEveryTime);
        b.showWhen = true;

        Intent openChat = new Intent(context, MainActivity.class)
                .setAction("app.talmelia.OPEN_CHAT")
                .putExtra("chatId", chatId)
                .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                );
        b.contentIntent =
                PendingIntent.getActivity( // open when the user presses the notification
                        context,
                        // the request code, so that it isn't replaced by other chats
                        ("open:" + chatId).hashCode(),
                        openChat,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE
                );

        String messageId = messageInfo.messageId;
        ArrayList actions = b.actions;

        // An inline reply needs both a message id and a reply label.
        if (messageId != null && replyLabel != null) {
            // the message can be replied to from the notification
            var reply =
                    createActionPendingIntent("app.talmelia.REPLY", chatId, messageId, true);

            String inputLabel = messageInfo.replyInputLabel;
            // The input label falls back to the reply label. The empty set and bundle add no extra
            // data types or extras.
            var r = new ReplyInput(inputLabel == null ? replyLabel : inputLabel, new Bundle(), new HashSet<>());

            var mutate = new NotificationActionBuilder(
                    replyLabel,
                    reply
            );
            mutate.remoteInputs = new ArrayList<>();
            mutate.remoteInputs.add(r);
            mutate.allowGeneratedReplies = false;
            mutate.semanticAction = Notification.Action.SEMANTIC_ACTION_REPLY;
            // The reply is handled by the broadcast receiver without opening any screen.
            mutate.showsUserInterface = false;
            actions.add(mutate.build());
        }

        if (messageId != null) {
            String heartLabel = messageInfo.heartLabel;
            if (heartLabel != null) {
                // Hearting needs only a message id and a heart label, and uses an immutable intent
                // because nothing is filled in.
                var action = createActionPendingIntent("app.talmelia.HEART", chatId, messageId, false);
                /* the message can be hearted from the notification */
                var mutate = new NotificationActionBuilder(
                        heartLabel,
                        action
                );
                mutate.semanticAction = Notification.Action.SEMANTIC_ACTION_THUMBS_UP;
                mutate.showsUserInterface = false;
                actions.add(mutate.build());
            }
        }

        var notificationSender = new NotificationSender(context);

        if (!notificationSender.manager.areNotificationsEnabled()) {
            Log.i("Talmelia", "a message notification was not shown: notifications are off for the app");
        } else {
            try {
                // Id 1 is the same id findActiveNotification looks for, so getMessages with this
                // tag reads the posted history back.
                notificationSender.send(messageInfo.tag, 1, b.build());
            } catch (SecurityException e) {
                Log.i("Talmelia", "a message notification was not shown: no permission");
            }
        }

    }


    public void showOngoingCallNotification(String callId, String nonce, String caller) {
        try {
            // Always built without the call style. Only a SecurityException is caught, and the
            // enabled check used by the other show methods is skipped.
            var b = buildOngoingCallNotification(callId, nonce, caller, false);
            NotificationSender nm = new NotificationSender(appContext);
            // The "ongoing-" tag differs from the incoming "call-" tag, so cancelCallNotification
            // does not remove this one.
            nm.send("ongoing-" + callId, 2, b);
        } catch (SecurityException e) {
            Log.i("Talmelia", "the call's notification was not shown: no permission");
        }
    }

}
