/*
 * Uploads the transport's stored events.
 */
package unnamed;

public final class UploadWorker {
}
