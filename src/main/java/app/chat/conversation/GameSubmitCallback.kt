/*
 * Turns the outcome of a game request into a ViewState on the given GameStatusViewModel's status
 * LiveData, and on success also posts the returned game to its game LiveData; each kind of failure
 * maps to its own error type.
 */
package app.chat.conversation

import app.network.ChatCallback
import dalvinex.anonymous.chat.backend.model.ApiError
import dalvinex.anonymous.chat.backend.model.Game
import dalvinex.anonymous.chat.backend.response.ACResponse
import retrofit2.Call

class GameSubmitCallback(private val viewModel: GameStatusViewModel) : ChatCallback<ACResponse<Game>>() {
    override fun onSuccess(call: Call<ACResponse<Game>>, response: ACResponse<Game>?) {
        viewModel.statusLiveData.value = ViewState(ViewState.State.SUCCESS_SENT)
        viewModel.gameLiveData.value = response?.data
    }

    /**
     * A null error, or any type other than POWER_UP_MESSAGE, falls through to ERROR_API, with a
     * null message when the error itself is null.
     */
    override fun onApiError(call: Call<ACResponse<Game>>, error: ApiError?) {
        if (error != null && error.type == ApiError.TYPE.POWER_UP_MESSAGE)
            viewModel.statusLiveData.value = ViewState(ViewState.State.ERROR,
                ViewState.ErrorType.ERROR_POWER_UP_MESSAGE, error.message)
        else viewModel.statusLiveData.value = ViewState(ViewState.State.ERROR,
            ViewState.ErrorType.ERROR_API, error?.message)
    }

    /**
     * A cancelled call is reported as SUCCESS, not as an error.
     */
    override fun onCanceled(call: Call<ACResponse<Game>>) {
        viewModel.statusLiveData.value = ViewState(ViewState.State.SUCCESS)
    }

    override fun onParseFailure(call: Call<ACResponse<Game>>, t: Throwable) {
        viewModel.statusLiveData.value = ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER)
    }

    override fun onNetworkFailure(call: Call<ACResponse<Game>>, t: Throwable) {
        viewModel.statusLiveData.value = ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK)
    }
}
