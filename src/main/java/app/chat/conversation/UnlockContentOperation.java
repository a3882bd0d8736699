/*
 * Database operation that calls unlockContent on the message DAO and then on the conversation DAO,
 * with no target, so it covers whatever rows those queries select.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class UnlockContentOperation extends DatabaseOperation {

    public UnlockContentOperation(ConversationViewModel viewModel) {

    }

    @Override
    public Object execute() {
        AnonymousChatDataBase.getInstance().messageDao().unlockContent();
        AnonymousChatDataBase.getInstance().conversationDao().unlockContent();
        return null;
    }
}
