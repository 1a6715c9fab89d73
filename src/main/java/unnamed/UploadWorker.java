/*
 * The transport's upload worker, handed to an EventRuntime.
 */
package unnamed;

public final class UploadWorker {
}
