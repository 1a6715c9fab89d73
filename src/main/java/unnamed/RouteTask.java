/*
 * Kind 0: moves the active call to the audio route with the given id (the speaker through the
 * call's speaker body); without an active call or with an unknown id nothing changes.
 */
package unnamed;

import android.media.AudioDeviceInfo;

public final class RouteTask implements Runnable {
    public final String id;
    public final int kind;

    public RouteTask(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        ActiveCall live = AudioRouteManager.active;
        if (live == null) {
            return;
        }
        for (Object route : live.routes) {
            AudioDeviceInfo device = (AudioDeviceInfo) route;
            if (id.equals(String.valueOf(device.getId()))) {
                if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                    live.manager.route(2);
                } else {
                    live.manager.switchEndpoint(device, null);
                }
                live.selected = device;
                return;
            }
        }
    }
}
