/*
 * Reacts to notification actions on a chat message and requires both a chatId and a messageId
 * extra. For the reply action it reads the typed text from the remote-input results. A heart, or a
 * reply with text, is handed to a background thread running ReplyRunnable, which is given the
 * pending result from goAsync.
 */
package app.talmelia.android.push;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ReplyRunnable;
import unnamed.CallIdFormatter;
import unnamed.StringEquality;

/** Handles the Heart action and the reply box on a message notification. */
public final class ActionReceiver extends BroadcastReceiver {

    /**
     * The remote-input result is looked up under this key, so it must match the key the reply box
     * was built with.
     */
    private static final String REPLY_KEY = "reply";

    @Override
    public void onReceive(Context context, Intent intent) {
        String chatId = intent.getStringExtra("chatId");
        // A broadcast missing either id is dropped silently, and no worker is started.
        if (chatId == null) return;
        String messageId = intent.getStringExtra("messageId");
        if (messageId == null) return;

        String action = intent.getAction();
        String reply = null;
        if (StringEquality.areEqual(action, "app.talmelia.REPLY")) {
            // This is null when the intent carries no remote input, so reply stays null and
            // nothing is sent.
            Bundle results = RemoteInput.getResultsFromIntent(intent);
            CharSequence typed = results != null ? results.getCharSequence(REPLY_KEY) : null;
            reply = typed != null ? typed.toString() : null;
        }

        // Only a heart, or a reply that isBlank does not reject, starts work; every other action
        // ends here.
        if (StringEquality.areEqual(action, "app.talmelia.HEART")
                || (StringEquality.areEqual(action, "app.talmelia.REPLY") && reply != null && !CallIdFormatter.isBlank(reply))) {
            // The application context outlives this onReceive call, so the worker gets it rather
            // than the receiver's context.
            Context app = context.getApplicationContext();
            // The worker thread finishes the broadcast through the pending result.
            PendingResult pendingResult = goAsync();
            Thread worker = new Thread(
                new ReplyRunnable(app, action, chatId, messageId, reply, pendingResult)
            );
            worker.start();
        }
    }
}
