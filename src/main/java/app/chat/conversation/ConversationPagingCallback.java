/*
 * Loads messages newer than a fixed cursor, one page at a time, for ConversationLoader.
 * PagedCallback asks loadPage for each page number and hands each reply to deliverPage, or to
 * deliverLastPage for the final one. Intermediate pages only store messages. The final page also
 * saves the conversation metadata and sets SUCCESS, so SUCCESS never appears mid-sequence.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;
import retrofit2.Call;
import app.network.PagedCallback;
import app.network.RetryCall;
import app.util.AppUtils;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.backend.response.ConversationResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

import java.util.List;

public class ConversationPagingCallback extends PagedCallback<ConversationResponse<List<Message>>> {

    public final ConversationLoader handler;
    public final String cursor;
    public final String order;

    public ConversationPagingCallback(ConversationLoader handler, MutableLiveData<ViewState> state, String cursor, String order) {
        super(state);
        this.handler = handler;
        this.cursor = cursor;
        this.order = order;
    }

    @Override
    public void onApiError(Call<ConversationResponse<List<Message>>> call, ApiError error) {
        // Writes to handler.viewModel.state, the same LiveData the loader passed in as state.
        handler.viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER,
                error.getMessage()));
    }

    @Override
    public Call<ConversationResponse<List<Message>>> loadPage(int page) {
        // Only the page number varies between requests: cursor, order, room and page size 20 stay
        // as set at construction.
        RetryCall<ConversationResponse<List<Message>>> call = new RetryCall<>(AppUtils.getApiService(
                ).getConversation(handler.viewModel.getApi().userId, handler.viewModel.getApi().password, handler.roomId, cursor, 20, page, order, "after"));
        return call;
    }

    @Override
    public void deliverLastPage(Call<ConversationResponse<List<Message>>> call, ConversationResponse<List<Message>> response) {
        if (handler.saveToDb) {
            ChatMessageViewModel.insertMessagesAsync(handler.viewModel, response.getData(), handler.roomId);
        }
        // Conversation metadata is saved once, from the last page only.
        DatabaseExecutor.execute(new SaveConversationOperation(handler.viewModel, (ConversationResponse<List<Message>>)response));
        handler.viewModel.state.setValue(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public void deliverPage(Call<ConversationResponse<List<Message>>> call,
                               ConversationResponse<List<Message>> response) {
        // This method leaves the state untouched, so observers see LOADING/SUCCESS only around the
        // whole sequence.
        if (handler.saveToDb) {
            ChatMessageViewModel.insertMessagesAsync(handler.viewModel, response.getData(), handler.roomId);
        }
    }


}
