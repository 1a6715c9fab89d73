/*
 * Why a call ended.
 */
package unnamed;

public enum CallEndReason {
    Remote,
    Missed,
    /** Declined or hung up on this device. */
    Local
}
