/*
 * Repeats the server delete for every conversation still flagged as deleted in the local database.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseOperation;

import java.util.List;

public class DeletedConversationsCleanupOperation extends DatabaseOperation<Void> {
    public final ContactsViewModel viewModel;

    public DeletedConversationsCleanupOperation(ContactsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Void execute() {
        List<ConversationModel> deletedConversations = AnonymousChatDataBase.getInstance().conversationDao().findAllDeletedConversations();
        for (ConversationModel deletedConversation : deletedConversations) {
            // Each call only enqueues a network request from the database thread. The row is
            // removed later, when its callback succeeds, and stays flagged if the request fails.
            viewModel.deleteConversation(deletedConversation.getTarget().getNickname());
        }
        return null;
    }
}
