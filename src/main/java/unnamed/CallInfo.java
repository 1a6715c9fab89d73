/*
 * What NotificationHelper needs to show an incoming call: ids, texts for the full and the
 * lock-screen versions, button labels, the answer deadline and how the call should alert.
 */
package unnamed;

public final class CallInfo {
    public String callId;
    public String nonce;
    public String callerName;
    public String description;
    public String publicTitle;
    public String publicText;
    public String declineLabel;
    public String answerLabel;
    /** Wall-clock time (ms) after which the call can no longer be answered. */
    public long deadline;
    public boolean video;
    /** Rings; false gives a quiet notification. */
    public boolean ring;
    /** Brings the call style and a full-screen intent. */
    public boolean fullScreen;
}
