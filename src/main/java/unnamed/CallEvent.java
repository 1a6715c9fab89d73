/*
 * An incoming-call push: the call's deadline time, its id and whether it is a video call.
 */
package unnamed;

public final class CallEvent {
    public final Long time;
    public final String callId;
    public final Boolean video;

    public CallEvent(Long time, String callId, Boolean video) {
        this.time = time;
        this.callId = callId;
        this.video = video;
    }
}
