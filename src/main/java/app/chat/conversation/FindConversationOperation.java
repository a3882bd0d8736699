/*
 * Database task that looks up the stored conversation whose target matches the given nickname and
 * returns the DAO's result. The view model argument is unused, and only the nickname is kept as
 * target.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class FindConversationOperation extends DatabaseOperation<ConversationModel> {

    public final String target;

    public FindConversationOperation(ChatMessageViewModel viewModel, String nickname) {
        this.target = nickname;
    }

    public ConversationModel execute() {
        return AnonymousChatDataBase.getInstance().conversationDao().findByTarget(target);
    }

}
