/*
 * A message to show: its title and body, the language they are in, and the labels of the reply
 * and heart actions and of the reply box (null when the action is not offered).
 */
package unnamed;

public final class MessageNotice extends NoticeResult {
    public final String title;
    public final String body;
    public final String lang;
    public final String reply;
    public final String heart;
    public final String placeholder;

    public MessageNotice(String title, String body, String lang, String reply, String heart, String placeholder) {
        this.title = title;
        this.body = body;
        this.lang = lang;
        this.reply = reply;
        this.heart = heart;
        this.placeholder = placeholder;
    }
}
