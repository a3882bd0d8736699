/*
 * Stores a message row, updating an existing row or inserting a new one; the view model passed in
 * is not kept.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class UpdateMessageOperation extends DatabaseOperation {

    public final ChatRoomMessage message;

    public UpdateMessageOperation(ChatRoomViewModel viewModel, ChatRoomMessage message) {
        super();
        this.message = message;
    }

    @Override
    public Object execute() {
        // A positive id means the row exists, so id 15 is updated while 0 or below is inserted;
        // the id must be non-null because it is unboxed here.
        if (message.getId() > 0) {
            AnonymousChatDataBase.getInstance()
                    .chatRoomMessageDao()
                    .update(message);
        } else {
            AnonymousChatDataBase.getInstance()
                    .chatRoomMessageDao()
                    .insertMessage(message);
        }
        return null;
    }
}
