/*
 * Receives the last stored message id and starts the conversation-list fetch: page 0 with 20
 * items, wrapped in RetryCall and registered in the view model's calls. ConversationsCallback
 * answers it and reuses the same afterId for later pages.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.Conversation;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.ResponseHandler;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.network.RetryCall;
import app.util.AppUtils;

import java.util.List;

public class LastSyncHandler implements ResponseHandler {
    public final ContactsViewModel viewModel;

    public LastSyncHandler(ContactsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void handleResponse(Object data) {
        Long lastMessageId = (Long) data;
        long lastSync = AppGlobals.getLongPref("last_conversations_list_sync");
        String afterId = null;
        long now = System.currentTimeMillis();
        // a full sync at most once per hour, otherwise only newer than the last known message
        if(now - lastSync > 3600000L){
            AppGlobals.setLongPref("last_conversations_list_sync", now);
        }else if(lastMessageId != null && lastMessageId > 0){
            afterId = String.valueOf(lastMessageId);
        }

        /* fetch Conversations */
        RetryCall<ACResponse<List<Conversation>>> call = new RetryCall<>(
                AppUtils.getApiService().getConversations(
                        viewModel.getApi().userId,
                        viewModel.getApi().password,
                        afterId,
                        20, 0));

        viewModel.calls.add(call);

        call.enqueue(new ConversationsCallback(this, viewModel.state, afterId));
    }
}
