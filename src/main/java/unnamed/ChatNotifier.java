/*
 * Device-store and chat work for the call channel, by kind. 2: stores the device key sealed
 * (a key that cannot be sealed resets the store once and is tried again), then uploads a token
 * still pending, which needed the key. 3: takes the chat's message notification down.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class ChatNotifier implements Runnable {
    public final Context context;
    public final String value;
    public final int kind;

    public ChatNotifier(Context context, String value, int kind) {
        this.context = context;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            // message notifications are posted with id 1 under the chat id
            context.getSystemService(NotificationManager.class).cancel(value, 1);
            return;
        }
        DeviceStore store = new DeviceStore(context, 0);
        synchronized (DeviceStore.lock) {
            String sealed = DeviceStore.encrypt(value);
            if (sealed == null) {
                store.reset();
                sealed = DeviceStore.encrypt(value);
            }
            if (sealed == null) {
                throw new IllegalStateException("the device key could not be sealed");
            }
            store.prefs.edit().putString("device_key", sealed).commit();
        }
        new MediaCodecAdapter(new FcmNoticeClient(new HttpClient(21), store), store, false).uploadPendingToken();
    }
}
