/*
 * Kind 20 is the wall clock; any other kind is the uptime clock. get() gives the scheduler's
 * configuration.
 */
package unnamed;

import android.os.SystemClock;

public final class TimeProvider {
    public final int kind;

    public TimeProvider(int kind) {
        this.kind = kind;
    }

    public long currentTime() {
        return kind == 20 ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }

    public Object get() {
        return new SchedulerConfig();
    }
}
