/*
 * Provides the transport's upload worker.
 */
package unnamed;

public final class UploadWorkerProvider {
    public Object get() {
        return new UploadWorker();
    }
}
