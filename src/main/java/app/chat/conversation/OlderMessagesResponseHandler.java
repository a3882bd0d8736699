/*
 * Requests the page of messages before the oldest local one, using the id that
 * OldestMessageIdOperation found. The request is registered in the owner's calls, and its result
 * is handed to ConversationOlderCallback.
 */
package app.chat.conversation;

import retrofit2.Call;
import dalvinex.anonymous.chat.db.ResponseHandler;

import app.network.RetryCall;
import app.util.AppUtils;

public class OlderMessagesResponseHandler implements ResponseHandler {
    public final SyncOldestHandler conversationHandler;

    public OlderMessagesResponseHandler(SyncOldestHandler conversationHandler) {
        this.conversationHandler = conversationHandler;
    }

    @Override
    public void handleResponse(Object data) {
        Long lastId = (Long) data;
        String since = null;
        // A null or non-positive id sends no since value. An id of 57 sends "57".
        if (lastId != null && lastId > 0) {
            since = String.valueOf(lastId);
        }
        // Asks for 20 messages with "desc" and "before" as the order and direction arguments.
        Call call = AppUtils.getApiService()
                .getConversation(conversationHandler.owner.getApi().userId, conversationHandler.owner.getApi().password, conversationHandler.roomId, since, 20, 0, "desc", "before");
        RetryCall retryCall = new RetryCall<>(call);
        conversationHandler.owner.calls.add(retryCall);
        retryCall.enqueue(new ConversationOlderCallback(this, conversationHandler.owner.state));
    }
}
