/*
 * Removes the local conversation whose target matches the callback's target. In the code shown, it
 * is created only in DeleteConversationCallback.onSuccess, after the server has confirmed the
 * delete.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class DeleteConversationOperation extends DatabaseOperation<Void> {
    public final DeleteConversationCallback callback;

    public DeleteConversationOperation(DeleteConversationCallback conversationCallback) {
        this.callback = conversationCallback;
    }

    @Override
    public Void execute() {
        AnonymousChatDataBase.getInstance().conversationDao().deleteConversation(callback.target);
        return null;
    }
}
