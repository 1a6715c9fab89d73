/*
 * A callback waiting for layout changes of one activity, with the last state it was given.
 */
package unnamed;

import android.app.Activity;

import java.util.function.Consumer;

public final class LayoutListener {
    public final Activity activity;
    public final Consumer<LayoutState> callback;
    public LayoutState lastState;

    public LayoutListener(Activity activity, Consumer<LayoutState> callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
