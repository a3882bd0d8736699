/*
 * Database operation that converts server messages into MessageModel rows for one conversation
 * target and inserts them with a single batch call.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.db.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class InsertMessagesOperation extends DatabaseOperation {

    public final List<Message> messages;
    public final String target;

    public InsertMessagesOperation(ChatMessageViewModel repository, List<Message> messages, String target) {
        this.messages = messages;
        this.target = target;
    }

    @Override
    public Object execute() {
        List<MessageModel> models = new ArrayList<>();
        for (Message message : messages) {
            MessageModel model = MessageModel.convert(message);
            // Each row is stamped with the conversation target and marked as coming from sync
            // before the batch insert. An empty list still reaches insertMessages, with no rows.
            model.setTarget(target);
            model.setFromSync(true);
            models.add(model);
        }
        AnonymousChatDataBase.getInstance().messageDao().insertMessages(models);
        return null;
    }
}
