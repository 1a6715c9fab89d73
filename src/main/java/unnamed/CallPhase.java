/*
 * The phase a call's audio starts in: dialing (outgoing) or ringing (incoming).
 */
package unnamed;

public enum CallPhase {
    DIALING,
    RINGING
}
