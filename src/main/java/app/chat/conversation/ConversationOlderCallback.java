/*
 * Handles the result of the older-messages request enqueued by OlderMessagesResponseHandler. It
 * reaches the screen's state through handler.conversationHandler.owner and the room through its
 * roomId. Every outcome ends the LOADING_OLDER phase that SyncOldestHandler set.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;
import retrofit2.Call;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.backend.response.ConversationResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

import app.network.StateCallback;

import java.util.List;

public class ConversationOlderCallback extends StateCallback {
    public final OlderMessagesResponseHandler handler;

    public ConversationOlderCallback(OlderMessagesResponseHandler handler, MutableLiveData livdata) {
        super(livdata);
        this.handler = handler;
    }

    @Override
    public void onApiError(Call call, ApiError error) {
        // An API error is shown as ERROR_SERVER carrying the server's message.
        handler.conversationHandler.owner.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER, error.getMessage()));
    }

    @Override
    public void onCanceled(Call call) {
        // A cancelled request is reported as SUCCESS_OLDER, so the older-loading indicator still
        // ends.
        handler.conversationHandler.owner.state.setValue(new ViewState(ViewState.State.SUCCESS_OLDER));
    }

    @Override
    public void onSuccess(Call call, ACResponse response) {
        ConversationResponse acResponse = (ConversationResponse) response;
        // The fetched page is queued for SyncMessagesOperation, and SUCCESS_OLDER is set before
        // that database work finishes.
        DatabaseExecutor.execute(new SyncMessagesOperation(handler.conversationHandler.owner,
                (List) acResponse.getData(), handler.conversationHandler.roomId));
        handler.conversationHandler.owner.state.setValue(new ViewState(ViewState.State.SUCCESS_OLDER));
    }
}
