/*
 * A slot for the IntegerListener that follows a session: ChannelUtils.awaitResult waits on the one
 * it puts here, and a CallAudioManager hands its route state to the one kept here.
 */
package unnamed;

public class SessionState {
    public Object listener;
}
