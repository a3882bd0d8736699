/*
 * Republishes each list of messages to the view model's messages with postValue. It first marks as
 * SENDING every message whose id is in sendingIds, so sends still in flight show as sending
 * whatever status the row holds.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import androidx.lifecycle.Observer;

import app.model.MessageStatus;

import java.util.List;

public final class MessageListObserver implements Observer {
    public final ChatRoomViewModel viewModel;

    public MessageListObserver(ChatRoomViewModel viewModel) {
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
