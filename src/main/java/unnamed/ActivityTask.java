/*
 * Work on an activity's UI thread, by kind. 1: applies the picture-in-picture setting; with it the
 * activity enters picture-in-picture by itself when the user leaves it (SDK 31 and later). 2: shows
 * the activity over the lock screen, turning the screen on, or stops doing so.
 */
package unnamed;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.os.Build;

public final class ActivityTask implements Runnable {
    public final Activity activity;
    public final boolean allowed;
    public final int kind;

    public ActivityTask(Activity activity, boolean allowed, int kind) {
        this.activity = activity;
        this.allowed = allowed;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            activity.setShowWhenLocked(allowed);
            activity.setTurnScreenOn(allowed);
        } else if (Build.VERSION.SDK_INT >= 31) {
            activity.setPictureInPictureParams(new PictureInPictureParams.Builder().setAutoEnterEnabled(allowed).build());
        }
    }
}
