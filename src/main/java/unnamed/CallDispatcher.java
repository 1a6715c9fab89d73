/*
 * Runs call-side work on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class CallDispatcher {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
