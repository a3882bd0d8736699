/*
 * Database task that returns the newest message id stored for a target, read from the message DAO.
 * ConversationLoader treats a null or non-positive id as "load from scratch".
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class GetNewestMessageIdOperation extends DatabaseOperation<Long> {
    public final String target;

    public GetNewestMessageIdOperation(ChatMessageViewModel viewModel, String target) {
        this.target = target;
    }

    public Long execute() {
        return AnonymousChatDataBase.getInstance().messageDao().getNewestMessageId(target);
    }

}
