/*
 * Holds the active call for the call channel's audio routes, and turns its routes into the map the
 * channel answers with.
 */
package unnamed;

import android.media.AudioDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AudioRouteManager {
    public static volatile ActiveCall active;

    /**
     * {"routes": [{"id", "name", "type"}, ...], "selected": id or null}; an id is the device id as
     * text, the one setAudioRoute takes.
     */
    public static Map toMap(Object selected, List routes) {
        ArrayList list = new ArrayList();
        for (Object route : routes) {
            AudioDeviceInfo device = (AudioDeviceInfo) route;
            HashMap entry = new HashMap();
            entry.put("id", String.valueOf(device.getId()));
            entry.put("name", String.valueOf(device.getProductName()));
            entry.put("type", device.getType());
            list.add(entry);
        }
        HashMap map = new HashMap();
        map.put("routes", list);
        map.put("selected", selected == null ? null : String.valueOf(((AudioDeviceInfo) selected).getId()));
        return map;
    }

    /** Forgets the active call when it is the given one, and stops watching its device. */
    public static synchronized void end(String callId) {
        ActiveCall live = active;
        if (live != null && live.callId.equals(callId)) {
            live.audio.removeOnCommunicationDeviceChangedListener(live);
            live.audio.removeOnCommunicationDeviceChangedListener(live.manager);
            active = null;
        }
    }
}
