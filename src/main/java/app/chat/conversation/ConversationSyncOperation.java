/*
 * Merges a list of conversations from the server into the local database, matching each one by its
 * target's nickname. A known conversation is overwritten but keeps its local deleted and
 * synced-oldest flags. An unknown conversation is inserted and added to a counter. The target user
 * of every conversation is stored as well.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.Conversation;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.ConversationUser;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.List;

public class ConversationSyncOperation extends DatabaseOperation<Void> {
    public final List<Conversation> conversations;

    public ConversationSyncOperation(ContactsViewModel viewModel, List<Conversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public Void execute() {
        for (Conversation conversation : conversations) {
            ConversationModel conversationModel = ConversationModel.convert(conversation);
            ConversationModel currentModel = AnonymousChatDataBase.getInstance()
                    .conversationDao()
                    .findByTarget(conversationModel.getTarget().getNickname());
            // Without copying these two flags, the update would replace them with the values that
            // convert produced from the server data.
            if (currentModel != null) {
                conversationModel.setDeleted(currentModel.isDeleted());
                conversationModel.setSyncedOldestMessages(currentModel.isSyncedOldestMessages());
                AnonymousChatDataBase.getInstance().conversationDao().update(conversationModel);
            } else {
                AnonymousChatDataBase.getInstance().conversationDao().insert(conversationModel);
                //new chat received. register it in global pref as counter
                AppGlobals.setIntPref("conversations_counter", AppGlobals.getIntPref("conversations_counter") + 1);
            }
            // Runs for known and new conversations alike.
            ConversationUser target = ConversationUser.convert(conversation.getTarget());
            AnonymousChatDataBase.getInstance().userDao().insertConversationUsers(target);
        }

        return null;
    }
}
