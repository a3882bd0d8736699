package app.chat.conversation;

import app.network.StateCallback;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.response.ConversationResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

import java.util.List;

/**
 * Handles a load made without a cursor.
 */
public class ConversationFirstPageCallback extends StateCallback<ConversationResponse<List<Message>>> {

    public final ConversationLoader handler;

    public ConversationFirstPageCallback(ConversationLoader handler, d.s.u<ViewState> state) {
        super(state);
        this.handler = handler;
    }

    @Override
    public void onSuccess(o.d_2<ConversationResponse<List<Message>>> call, ConversationResponse<List<Message>> response) {
        // Messages are stored only when the loader asks for it.
        if(handler.saveToDb) {
            handler.viewModel.insertMessagesAsync(response.getData(), handler.roomId);
        }
        // Conversation details are always saved, even when messages are not.
        DatabaseExecutor.execute(new SaveConversationOperation(handler.viewModel, response));
        handler.viewModel.state.l(new ViewState(ViewState.State.SUCCESS));
    }

}
