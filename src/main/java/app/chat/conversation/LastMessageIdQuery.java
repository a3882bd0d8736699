/*
 * Database operation that returns the last message id stored for conversations; the view model
 * passed to the constructor is not kept.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class LastMessageIdQuery extends DatabaseOperation {

    public LastMessageIdQuery(ContactsViewModel viewModel) {
    }

    @Override
    public Object execute() {
        return AnonymousChatDataBase.getInstance().conversationDao().getLastMessageId();
    }
}
