/*
 * Database operation that sets or clears the power flag on the conversation for one target,
 * reading and writing it back through the conversation DAO.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class SetConversationPowerOperation extends DatabaseOperation {

    public final String target;
    public final boolean power;

    public SetConversationPowerOperation(ConversationViewModel viewModel, String target, boolean power) {
        this.target = target;
        this.power = power;
    }

    @Override
    public Object execute() {
        ConversationModel conversation = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(target);
        // If no conversation exists for the target, nothing is written and no error is raised.
        if (conversation != null) {
            conversation.setPower(power);
            AnonymousChatDataBase.getInstance().conversationDao().update(conversation);
        }
        return null;
    }
}
