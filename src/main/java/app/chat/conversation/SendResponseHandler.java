/*
 * Receives the local id of a saved outgoing message and marks it SENDING. Only then does it
 * enqueue the prepared call with a SendMessageCallback bound to that id and the view model's
 * resultState, so the callback refers to a stored row.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.ResponseHandler;

import app.model.MessageStatus;
import retrofit2.Call;

public final class SendResponseHandler implements ResponseHandler {
    public final ChatRoomViewModel viewModel;
    public final Call call;

    public SendResponseHandler(ChatRoomViewModel viewModel, Call call) {
        this.viewModel = viewModel;
        this.call = call;
    }

    @Override
    public final void handleResponse(Object obj) {
        Long messageId = (Long) obj;
        viewModel.updateMessageStatus(messageId, MessageStatus.SENDING);
        call.enqueue(new SendMessageCallback(viewModel, viewModel.resultState, messageId));
    }
}
