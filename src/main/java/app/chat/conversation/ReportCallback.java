/*
 * Reports the result of reporting a chat-room message on the view model's resultState. An API
 * error posts ERROR_API with the server message, and success posts SUCCESS_REPORT naming the
 * reported message's author.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;

import app.network.StateCallback;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import retrofit2.Call;
import dalvinex.anonymous.chat.db.ChatRoomMessage;

public class ReportCallback extends StateCallback<ACResponse<Void>> {
    public final ChatRoomViewModel viewModel;
    public final ChatRoomMessage message;

    public ReportCallback(ChatRoomViewModel viewModel, MutableLiveData<ViewState> state, ChatRoomMessage message) {
        super(state);
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public void onApiError(Call<ACResponse<Void>> call, ApiError error) {
        viewModel.resultState.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API,
                error.getMessage()));
    }

    @Override
    public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
        // For nickname moon42 this reads "You just reported moon42's post.".
        viewModel.resultState.postValue(new ViewState(ViewState.State.SUCCESS_REPORT, new StringBuilder("You just reported ").append(message.getNickname()).append("'s post.").toString()));
    }
}
