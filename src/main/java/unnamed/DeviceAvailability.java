/*
 * Waits, inside a coroutine body, until every given device is known: kotlinx.coroutines' awaitAll
 * over the devices' Deferreds.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.AwaitKt;
import kotlinx.coroutines.Deferred;

public final class DeviceAvailability {

    private DeviceAvailability() {
    }

    /** Resumes the body with the devices once all of them are there. */
    public static Object awaitAvailable(Deferred<?>[] devices, Continuation<? super List<?>> body) {
        return AwaitKt.awaitAll(devices, body);
    }
}
