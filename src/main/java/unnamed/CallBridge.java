/*
 * Shared state of the native call channel, filled by MainActivity: the application context, the
 * main handler, the executors the channel's tasks run on, the attached activity and the stored
 * picture-in-picture setting.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.talmelia.android.MainActivity;

import java.util.concurrent.Executor;

public final class CallBridge {
    public static Context appContext;
    public static Handler mainHandler;
    public static Executor ringExecutor;
    public static Executor callExecutor;
    public static Executor storeExecutor;
    public static MainActivity activity;
    /** Set once the missing Firebase app has been logged. */
    public static boolean fcmNoted;
    public static boolean pictureInPicture;

    /** Starts a settings screen from the given context; false when it cannot be started. */
    public static boolean tryStart(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
