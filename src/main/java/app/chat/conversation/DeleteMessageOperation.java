/*
 * Database operation that removes one message row by its id through the message DAO;
 * SendMessageCallback2 hands it to DatabaseExecutor when the server returns an API error.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class DeleteMessageOperation extends DatabaseOperation {

    public final Long messageId;

    public DeleteMessageOperation(ChatMessageViewModel repository, Long messageId) {
        this.messageId = messageId;
    }

    @Override
    public Object execute() {
        AnonymousChatDataBase.getInstance().messageDao().deleteMessageById(messageId);
        return null;
    }
}
