/*
 * Flags the conversation with this target as deleted but keeps its row, and removes all of its
 * stored messages. The messages are deleted even when no conversation row is found, and the view
 * model passed in is not kept.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class MarkConversationDeletedOperation extends DatabaseOperation<Void> {
    public final String target;

    public MarkConversationDeletedOperation(ConversationViewModel viewModel, String target) {
        this.target = target;
    }

    @Override
    public Void execute() {
        ConversationModel conversationModel = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(target);
        if (conversationModel != null) {
            conversationModel.setDeleted(true);
            AnonymousChatDataBase.getInstance().conversationDao().update(conversationModel);
        }
        AnonymousChatDataBase.getInstance().messageDao().deleteMessagesByConversation(target);
        return null;
    }
}
