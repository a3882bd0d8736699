/*
 * Handles the reply that supplies chat-room buttons. On success, it appends the returned data to
 * the caller's list and stores the create-room button's label and settings id as string
 * preferences. On an API error, it posts ERROR_API to the view model's loadingState.
 */
package app.chat.conversation;

import app.network.StateCallback;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ButtonResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;

import java.util.Collection;
import java.util.List;

public class ButtonCallback extends StateCallback<ButtonResponse> {

    public final ChatRoomViewModel viewModel;
    public final List buttons;

    public ButtonCallback(ChatRoomViewModel viewModel, MutableLiveData<ViewState> state, List buttons) {
        super(state);
        this.viewModel = viewModel;
        this.buttons = buttons;
    }

    @Override
    public void onApiError(Call<ButtonResponse> call, ApiError error) {
        // postValue lets this run off the main thread.
        viewModel.loadingState.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API,
                error.getMessage()));
    }

    @Override
    public void onSuccess(Call<ButtonResponse> call, ButtonResponse response) {
        // The list belongs to the caller, so the caller sees the added buttons through its own
        // reference.
        buttons.addAll((Collection) response.getData());
        // Both preferences are written only when the button, its label and its settings id are all
        // non-null, so the stored text and id always change together.
        if(response.getButton() != null && response.getButton().getLabel() != null
                && response.getButton().getSettingsId() != null) {
            AppGlobals.setStringPref("create_room_button_text", response.getButton().getLabel());
            AppGlobals.setStringPref("create_room_button_id", response.getButton().getSettingsId());
        }
    }
}
