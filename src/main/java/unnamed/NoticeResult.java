/*
 * What the server said about a pushed message: a MessageNotice to show, a GoneNotice when the
 * message is gone, or NoNotice.
 */
package unnamed;

public abstract class NoticeResult {
}
