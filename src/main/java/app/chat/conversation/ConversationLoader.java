/*
 * Starts a conversation download once the newest stored message id is known. It picks a first-page
 * callback or a paging callback depending on that id, and both callbacks read this object's
 * viewModel, roomId and saveToDb fields. The call is recorded in viewModel.calls before it is
 * enqueued.
 */
package app.chat.conversation;

import app.network.RetryCall;
import app.util.AppUtils;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ConversationResponse;
import dalvinex.anonymous.chat.db.ResponseHandler;

import java.util.List;

public class ConversationLoader implements ResponseHandler {

    public final ChatMessageViewModel viewModel;
    public final String roomId;
    public final boolean saveToDb;

    public ConversationLoader(ChatMessageViewModel viewModel, String roomId, boolean saveToDb) {
        this.viewModel = viewModel;
        this.roomId = roomId;
        this.saveToDb = saveToDb;

    }

    // Loads the whole conversation when nothing is stored yet, otherwise only messages after the newest stored one
    @Override
    public void handleResponse(Object obj) {
        // obj must be a Long or null, or the cast throws.
        Long newestMessageId = (Long) obj;
        String cursor = null;
        // A zero or negative id counts as missing. With 0 the cursor stays null and the order is
        // "desc"; with 57 the cursor is "57" and the order is "asc".
        if(newestMessageId != null && newestMessageId > 0) {
            cursor = String.valueOf(newestMessageId);
        }
        String order = cursor == null ? "desc" : "asc";
        RetryCall<ConversationResponse<List<Message>>> call = new RetryCall<>(AppUtils.getApiService(
                ).getConversation(viewModel.getApi().userId, viewModel.getApi().password, roomId, cursor, 20, 0, order, "after"));
        // Recorded before enqueueing, so the view model holds the call for its whole lifetime.
        viewModel.calls.add(call);
        if(cursor == null) {
            call.enqueue(new ConversationFirstPageCallback(this, viewModel.state));
        } else {
            call.enqueue(new ConversationPagingCallback(this, viewModel.state, cursor, order));
        }
    }

}
