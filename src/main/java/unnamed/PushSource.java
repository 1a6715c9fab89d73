/*
 * Where news of a call came from.
 */
package unnamed;

public enum PushSource {
    Fcm,
    /** The call channel's ringFromSocket. */
    Socket
}
