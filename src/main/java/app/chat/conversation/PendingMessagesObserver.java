/*
 * Takes each list of pending messages, sets SENDING on those whose id is in the view model's
 * sendingIds, and posts the same list to the view model's messages; messages outside sendingIds
 * keep their status.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import androidx.lifecycle.Observer;

import app.model.MessageStatus;

import java.util.List;

public final class PendingMessagesObserver implements Observer {
    public final ChatRoomViewModel viewModel;

    public PendingMessagesObserver(ChatRoomViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        for (ChatRoomMessage message : (List<ChatRoomMessage>) list) {
            if (viewModel.sendingIds.contains(message.getId())) {
                message.setStatus(MessageStatus.SENDING);
            }
        }
        viewModel.messages.postValue(list);
    }
}
