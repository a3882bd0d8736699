package app.chat.conversation;

import app.network.PagedCallback;
import app.network.RetryCall;
import app.util.AppUtils;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.backend.response.ConversationResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

import java.util.List;

/**
 * Fetches all messages after a known cursor, page by page.
 */
public class ConversationPagingCallback extends PagedCallback<ConversationResponse<List<Message>>> {

    public final ConversationLoader handler;
    public final String cursor;
    public final String order;

    public ConversationPagingCallback(ConversationLoader handler, d.s.u<ViewState> state, String cursor, String order) {
        super(state);
        this.handler = handler;
        this.cursor = cursor;
        this.order = order;
    }

    @Override
    public void onApiError(o.d_2<ConversationResponse<List<Message>>> call, ApiError error) {
        handler.viewModel.state.l(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER,
                error.getMessage()));
    }

    @Override
    public o.d_2<ConversationResponse<List<Message>>> loadPage(int page) {
        RetryCall<ConversationResponse<List<Message>>> call = new RetryCall<>(AppUtils.getApiService(
                ).getMessages(handler.viewModel.getApi().first, handler.viewModel.getApi().second, handler.roomId, cursor, 20, page, order, "after"));
        return call;
    }

    @Override
    public void deliverLastPage(o.d_2<ConversationResponse<List<Message>>> call, ACResponse<List<Message>> response) {
        if (handler.saveToDb) {
            handler.viewModel.insertMessagesAsync(response.getData(), handler.roomId);
        }
        // The cast relies on the response being a ConversationResponse.
        DatabaseExecutor.execute(new SaveConversationOperation(handler.viewModel, (ConversationResponse<List<Message>>)response));
        handler.viewModel.state.l(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public void deliverPage(o.d_2<ConversationResponse<List<Message>>> call,
                               ACResponse<List<Message>> response) {
        if (handler.saveToDb) {
            handler.viewModel.insertMessagesAsync(response.getData(), handler.roomId);
        }
    }


}
