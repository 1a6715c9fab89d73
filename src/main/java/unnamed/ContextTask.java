/*
 * Kind 0: signs the device out: wipes the device store (its key and every value) and, with a
 * Firebase app, deletes the push token; a CallPluginHandler logs how the deletion went.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (DeviceStore.lock) {
            new DeviceStore(context, 0).reset();
        }
        if (!FirebaseApps.apps().isEmpty()) {
            FirebaseMessaging.getInstance(FirebaseApps.defaultApp()).deleteToken().addListener(new CallPluginHandler(0));
        }
    }
}
