/*
 * Turns each outcome of the rating call into one ViewState on the repository's state, so whatever
 * observes that state can show the result. A cancelled call is the only outcome that posts
 * nothing.
 */
package app.chat.ui2;

import app.chat.conversation.FriendsViewModel;
import app.chat.conversation.ViewState;
import app.network.ChatCallback;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import retrofit2.Call;

/**
 * Handles the reply to a rating of one user from a conversation, on the repository's state (the
 * chat's action results): a success text, or the error.
 */
public class RateUserCallback extends ChatCallback<ACResponse<Void>> {
    public final FriendsViewModel viewModel;
    /**
     * The id of the rated user, which is put into the success text.
     */
    public final String target;

    public RateUserCallback(FriendsViewModel viewModel, String target) {
        this.viewModel = viewModel;
        this.target = target;
    }

    @Override
    public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
        // The text is rate_user_success with target formatted in. It is read from the application
        // context because no view is held here.
        viewModel.state.setValue(new ViewState(ViewState.State.SUCCESS,
                AppGlobals.appContext.getString(R.string.rate_user_success, target)));
    }

    @Override
    public void onApiError(Call<ACResponse<Void>> call, ApiError apiError) {
        viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, apiError.getMessage()));
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable t) {
        // A network failure carries no text, and neither does the ERROR_SERVER state posted on a
        // parse failure.
        viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
    }

    @Override
    public void onParseFailure(Call<ACResponse<Void>> call, Throwable t) {
        viewModel.state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }

    /**
     * Cancellation leaves the state unchanged.
     */
    @Override
    public void onCanceled(Call<ACResponse<Void>> call) {
    }
}
