/*
 * Database operation that stores one page of synced messages for a conversation target. When the
 * server returned an empty page, it instead records on the conversation that its oldest messages
 * have all been fetched. A null list does neither.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.db.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class SyncMessagesOperation extends DatabaseOperation {

    public final List<Message> messages;
    public final String target;

    public SyncMessagesOperation(ChatMessageViewModel repository, List<Message> messages, String target) {
        this.messages = messages;
        this.target = target;
    }

    @Override
    public Object execute() {
        if (messages != null) {
            if (!messages.isEmpty()) {
                List<MessageModel> models = new ArrayList<>();
                for (Message message : messages) {
                    // As in InsertMessagesOperation, each row gets the target and the fromSync
                    // mark, and the whole page goes in one insertMessages call.
                    MessageModel model = MessageModel.convert(message);
                    model.setTarget(target);
                    model.setFromSync(true);
                    models.add(model);
                }
                AnonymousChatDataBase.getInstance().messageDao().insertMessages(models);
            } else {
                // no more messages to get, set flag in db
                ConversationModel conversation = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(target);
                // The flag is set only when a conversation row exists for the target.
                if (conversation != null) {
                    conversation.setSyncedOldestMessages(true);
                    AnonymousChatDataBase.getInstance().conversationDao().update(conversation);
                }
            }
        }
        return null;
    }
}
