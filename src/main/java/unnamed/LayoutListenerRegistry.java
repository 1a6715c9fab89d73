/*
 * The layout listeners of all activities; FcmNoticeClient.setActivityState reaches them.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LayoutListenerRegistry {
    public final CopyOnWriteArrayList<LayoutListener> listeners = new CopyOnWriteArrayList<>();
}
