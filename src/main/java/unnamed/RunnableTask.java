/*
 * Small tasks posted to a handler. Kind 4 runs after a new push token was stored and its upload
 * tried, and logs it.
 */
package unnamed;

import android.util.Log;

public final class RunnableTask implements Runnable {
    public final int kind;

    public RunnableTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("Talmelia", "fcm: new push token stored");
    }
}
