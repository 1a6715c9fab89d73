/*
 * Kind 0: fetches the push token from Firebase Messaging's token service into a task source, on
 * Firebase Messaging's executor.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class TokenFetch implements Runnable {
    public final FirebaseMessaging messaging;
    public final TaskSource source;
    public final int kind;

    public TokenFetch(FirebaseMessaging messaging, TaskSource source, int kind) {
        this.messaging = messaging;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        source.setResult(messaging.blockingGetToken());
    }
}
