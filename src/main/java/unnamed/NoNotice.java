/*
 * No notice could be had for a message: nothing is shown.
 */
package unnamed;

public final class NoNotice extends NoticeResult {
    public static final NoNotice INSTANCE = new NoNotice();

    private NoNotice() {
    }
}
