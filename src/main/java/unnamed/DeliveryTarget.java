/*
 * Where the transport delivers events: a backend, its extras and a priority. builder() gives a
 * ServiceHolder of kind 1, whose build() makes one.
 */
package unnamed;

public final class DeliveryTarget {
    public final Object backend;
    public final Object extras;
    public final DeliveryPriority priority;

    public DeliveryTarget(Object backend, Object extras, DeliveryPriority priority) {
        this.backend = backend;
        this.extras = extras;
        this.priority = priority;
    }

    public static ServiceHolder builder() {
        return new ServiceHolder();
    }
}
