/*
 * Reports the result of a kick request on the view model's resultState. Success posts SUCCESS_KICK
 * with the server's message text, and an API error posts ERROR_API with the error message;
 * postValue lets either path run off the main thread.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;

import app.network.StateCallback;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import retrofit2.Call;

public class KickCallback extends StateCallback<ACResponse<ServerMessage>> {
    public final ChatRoomViewModel viewModel;

    public KickCallback(ChatRoomViewModel viewModel, MutableLiveData<ViewState> state) {
        super(state);
        this.viewModel = viewModel;
    }

    @Override
    public void onApiError(Call<ACResponse<ServerMessage>> call, ApiError error) {
        viewModel.resultState.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API,
                error.getMessage()));
    }

    @Override
    public void onSuccess(Call<ACResponse<ServerMessage>> call, ACResponse<ServerMessage> response) {
        // Requires response.getData() to be non-null, because its message is read directly.
        viewModel.resultState.postValue(new ViewState(ViewState.State.SUCCESS_KICK, response.getData().getMessage()));
    }
}
