/*
 * Fetches the chat rooms with a blocking call and lets ButtonCallback handle the response. It then
 * stores the user's karma from the first room and saves the rooms through RoomsInsertOperation.
 * Results reach the view model's loadingState with postValue, so run may execute on any thread.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.ChatRoomItem;
import dalvinex.anonymous.chat.backend.response.ButtonResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public final class FetchKarmaRunnable implements Runnable {
    public final ChatRoomViewModel viewModel;

    public FetchKarmaRunnable(ChatRoomViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        Call<ButtonResponse<List<ChatRoomItem>>> call =
                AppUtils.getApiService().getRooms(viewModel.getApi().userId, viewModel.getApi().password, null);
        try {
            Response<ButtonResponse<List<ChatRoomItem>>> response = call.execute();
            ArrayList<ChatRoomItem> rooms = new ArrayList<>();
            // The raw casts let the typed call reach ButtonCallback; rooms is read afterwards, so
            // that callback is what fills it.
            new ButtonCallback(viewModel, viewModel.loadingState, rooms).onResponse((Call) call, (Response) response);
            // An API error has been posted by the callback; the stored rooms and karma stay.
            if (!response.body().isSuccess()) {
                return;
            }
            if (!rooms.isEmpty()) {
                // An empty room list leaves the stored karma unchanged.
                AppGlobals.setIntPref("current_user_karma", rooms.get(0).getUserKarma());
            }
            DatabaseExecutor.execute(new RoomsInsertOperation(viewModel, rooms));
            viewModel.loadingState.postValue(new ViewState(ViewState.State.SUCCESS));
        } catch (Throwable t) {
            t.printStackTrace();
            viewModel.loadingState.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
        }
    }
}
