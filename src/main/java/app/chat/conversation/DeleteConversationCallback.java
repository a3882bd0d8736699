/*
 * Handles the server's answer to a conversation delete. On success it removes the local
 * conversation for target on the DatabaseExecutor. An API, network or parse failure is only
 * logged, so the local row stays. A canceled call does nothing, and the view model given to the
 * constructor is not kept.
 */
package app.chat.conversation;

import retrofit2.Call;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

import app.network.ChatCallback;
import app.util.AppUtils;

public class DeleteConversationCallback extends ChatCallback<ACResponse<Void>> {
    public final String target;

    public DeleteConversationCallback(ConversationViewModel viewModel, String target) {
        this.target = target;
    }

    @Override
    public void onApiError(Call<ACResponse<Void>> call, ApiError error) {
        AppUtils.logException(new Exception("Error while deleting conversation: " + error.getMessage()));
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable t) {
        AppUtils.logException(new Exception("Error while deleting conversation", t));
    }

    @Override
    public void onCanceled(Call<ACResponse<Void>> call) {

    }

    @Override
    public void onParseFailure(Call<ACResponse<Void>> call, Throwable t) {
        AppUtils.logException(new Exception("Error while deleting conversation", t));
    }

    @Override
    public void onSuccess(Call<ACResponse<Void>> call, final ACResponse<Void> response) {
        // The operation reads target from this callback when it runs.
        DatabaseExecutor.execute(new DeleteConversationOperation(this));
    }


}
