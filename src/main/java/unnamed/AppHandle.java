/*
 * A Firebase app of this process: its options, and whether it has been deleted.
 */
package unnamed;

public final class AppHandle {
    public final AppOptions options;
    public volatile boolean deleted;

    public AppHandle(AppOptions options) {
        this.options = options;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
