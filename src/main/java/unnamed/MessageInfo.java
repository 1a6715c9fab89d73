/*
 * What NotificationHelper.showMessageNotification needs to (re)build a chat's notification: the
 * whole history to show, the newest message's id and the labels of its actions.
 */
package unnamed;

import java.util.List;

public final class MessageInfo {
    /** The notification's tag: the chat id. */
    public String tag;
    public String chatId;
    /** Id of the newest message, the one reply and heart act on. */
    public String messageId;
    public String selfName;
    /** HistoryMessage values, oldest first. */
    public List messages;
    public String publicTitle;
    public String publicText;
    public boolean alertEveryTime;
    /** Null labels leave their action out. */
    public String replyLabel;
    public String replyInputLabel;
    public String heartLabel;
}
