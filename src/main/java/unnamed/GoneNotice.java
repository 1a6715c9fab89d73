/*
 * The server no longer has the message: its notification is cancelled.
 */
package unnamed;

public final class GoneNotice extends NoticeResult {
    public static final GoneNotice INSTANCE = new GoneNotice();

    private GoneNotice() {
    }
}
