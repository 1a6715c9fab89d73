/*
 * Writes event lines to the debug log under its tag.
 */
package unnamed;

import android.util.Log;

public final class EventLogger {
    public final String tag;

    public EventLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.d(tag, message);
    }
}
