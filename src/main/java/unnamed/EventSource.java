/*
 * Keeps the listeners added to it.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Copy-on-write list: iterating it while another thread adds sees a stable snapshot; duplicates
 * are kept.
 */
public final class EventSource {
    public final CopyOnWriteArrayList<TaggedListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(TaggedListener listener) {
        listeners.add(listener);
    }
}
