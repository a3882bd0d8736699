package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

/**
 * Reads the id of the oldest stored message in the handler's room on the database thread.
 * OlderMessagesResponseHandler receives the result as a Long.
 */
public class OldestMessageIdOperation extends DatabaseOperation {

    public final SyncOldestHandler conversation;

    public OldestMessageIdOperation(SyncOldestHandler conversation) {
        this.conversation = conversation;
    }

    @Override
    public Object execute() {
        return AnonymousChatDataBase.getInstance().messageDao().getOldestMessageId(conversation.roomId);
    }
}
