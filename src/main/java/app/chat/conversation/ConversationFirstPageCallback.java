/*
 * Handles the first page of a conversation load that ConversationLoader starts when no newest
 * message id is stored. It optionally inserts the messages for the loader's room, then schedules
 * SaveConversationOperation to store the target and flags. Finally it sets SUCCESS on the view
 * model's state.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;
import retrofit2.Call;
import app.network.StateCallback;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ConversationResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

import java.util.List;

public class ConversationFirstPageCallback extends StateCallback<ConversationResponse<List<Message>>> {

    public final ConversationLoader handler;

    public ConversationFirstPageCallback(ConversationLoader handler, MutableLiveData<ViewState> state) {
        super(state);
        this.handler = handler;
    }

    @Override
    public void onSuccess(Call<ConversationResponse<List<Message>>> call, ConversationResponse<List<Message>> response) {
        // saveToDb comes from the loader, so a loader built with false leaves the messages out of
        // the local store while still saving conversation metadata.
        if(handler.saveToDb) {
            ChatMessageViewModel.insertMessagesAsync(handler.viewModel, response.getData(), handler.roomId);
        }
        DatabaseExecutor.execute(new SaveConversationOperation(handler.viewModel, response));
        handler.viewModel.state.setValue(new ViewState(ViewState.State.SUCCESS));
    }

}
