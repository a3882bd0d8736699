/*
 * Asks the server to delete a conversation with the current credentials;
 * DeleteConversationCallback removes the local row only if the request succeeds.
 */
package app.chat.conversation;

import app.util.AppUtils;

public class ConversationViewModel extends CancellableCallsViewModel {

    public void deleteConversation(String target) {
        AppUtils.getApiService().deleteConversation(getApi().userId, getApi().password, target)
                .enqueue(new DeleteConversationCallback(this, target));
    }
}
