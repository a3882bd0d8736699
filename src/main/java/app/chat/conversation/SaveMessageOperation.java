/*
 * Database operation that stores one message and then copies its text, time and type onto the
 * matching conversation as that conversation's latest-message summary.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.db.MessageModel;

public class SaveMessageOperation extends DatabaseOperation {

    public final MessageModel message;

    public SaveMessageOperation(ChatMessageViewModel repository, MessageModel message) {
        this.message = message;
    }

    @Override
    public Object execute() {
        // A positive id means the row already exists and is updated, while zero or below inserts a
        // new row. SendMessageCallback2 passes the server's copy with the local id, so that copy
        // replaces the pending row.
        if (message.getId() > 0) {
            AnonymousChatDataBase.getInstance().messageDao().update(message);
        } else {
            AnonymousChatDataBase.getInstance().messageDao().insertMessage(message);
        }
        ConversationModel conversation = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(message.getTarget());
        if (conversation != null) {
            conversation.setMessage(message.getMessage());
            conversation.setTime(message.getTime());
            conversation.setType(message.getType());
            AnonymousChatDataBase.getInstance().conversationDao().update(conversation);
        }
        return null;
    }
}
