/*
 * Seals a new push token for the device store; the sealed value is null when sealing failed.
 */
package unnamed;

public final class PendingTokenTask {
    public final String token;

    public PendingTokenTask(DeviceStore store, String token) {
        this.token = token;
    }

    public Object tokenObtainFuture() {
        return DeviceStore.encrypt(token);
    }
}
