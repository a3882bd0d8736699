package app.chat.conversation;

import app.network.StateCallback;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;

/**
 * Reports the result of a kick request through resultState.
 */
public class KickCallback extends StateCallback<ACResponse<ServerMessage>> {
    public final ChatRoomViewModel viewModel;

    public KickCallback(ChatRoomViewModel viewModel, d.s.u<ViewState> state) {
        super(state);
        this.viewModel = viewModel;
    }

    @Override
    public void onApiError(o.d_2<ACResponse<ServerMessage>> call, ApiError error) {
        viewModel.resultState.j(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API,
                error.getMessage()));
    }

    @Override
    public void onSuccess(o.d_2<ACResponse<ServerMessage>> call, ACResponse<ServerMessage> response) {
        // The success text is the server's message, so response data is expected here.
        viewModel.resultState.j(new ViewState(ViewState.State.SUCCESS_KICK, response.getData().getMessage()));
    }
}
