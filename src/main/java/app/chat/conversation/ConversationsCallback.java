/*
 * Receives the pages of a conversation-list fetch. Each page's conversations go to a
 * ConversationSyncOperation on DatabaseExecutor, and SUCCESS is set on the view model's state only
 * after the last page. LastSyncHandler sends page 0 itself, while loadPage builds the request for
 * any other page with the same credentials, afterId and page size 20.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Conversation;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

import androidx.lifecycle.MutableLiveData;
import app.network.PagedCallback;
import app.network.RetryCall;
import app.util.AppUtils;
import retrofit2.Call;

import java.util.List;

public class ConversationsCallback extends PagedCallback<ACResponse<List<Conversation>>> {

    public final LastSyncHandler parent;
    /**
     * Null requests the whole list; otherwise it holds the id after which conversations are
     * wanted, so every page built by loadPage asks for the same range.
     */
    public final String afterId;

    public ConversationsCallback(LastSyncHandler parent, MutableLiveData<ViewState> state, String afterId) {
        super(state);
        this.parent = parent;
        this.afterId = afterId;
    }

    @Override
    public void onApiError(Call<ACResponse<List<Conversation>>> call, ApiError apiError) {
        parent.viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER, apiError.getMessage()));
    }

    @Override
    public Call<ACResponse<List<Conversation>>> loadPage(int page) {
        return new RetryCall<>(AppUtils.getApiService().getConversations(parent.viewModel.getApi().userId, parent.viewModel.getApi().password, afterId, 20, page));
    }

    @Override
    public void deliverLastPage(Call<ACResponse<List<Conversation>>> call, ACResponse<List<Conversation>> response) {
        DatabaseExecutor.execute(new ConversationSyncOperation(parent.viewModel, response.getData()));
        parent.viewModel.state.setValue(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public void deliverPage(Call<ACResponse<List<Conversation>>> call, ACResponse<List<Conversation>> response) {
        // Pages before the last only persist their data and leave the state as it is.
        DatabaseExecutor.execute(new ConversationSyncOperation(parent.viewModel, response.getData()));
    }
}
