/*
 * The transport's work initializer; as a provider it gives itself.
 */
package unnamed;

public final class WorkInitializer {
    public Object get() {
        return this;
    }
}
