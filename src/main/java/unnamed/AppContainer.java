/*
 * The process-wide container: it makes the call registry once, from the application context,
 * and holds whether message notifications are suppressed.
 */
package unnamed;

import android.content.Context;

public final class AppContainer {
    public static final AppContainer instance = new AppContainer();
    public static volatile boolean suppressNotifications;
    private CallRegistry callRegistry;

    public synchronized CallRegistry getCallRegistry(Context context) {
        if (callRegistry == null) {
            callRegistry = new CallRegistry(context.getApplicationContext());
        }
        return callRegistry;
    }
}
