/*
 * Database task that deletes one chat-room message by id through the chat-room message DAO. The
 * view model argument is not kept; only the id is stored.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class DeleteMessageOperation2 extends DatabaseOperation<Void> {

    public final Long messageId;

    public DeleteMessageOperation2(ChatRoomViewModel viewModel, Long messageId) {
        this.messageId = messageId;
    }

    public Void execute() {
        AnonymousChatDataBase.getInstance().chatRoomMessageDao().deleteMessage(messageId);
        return null;
    }

}
