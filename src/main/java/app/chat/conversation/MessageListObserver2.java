/*
 * Relays message lists to viewModel.messages. Before passing a list on, it marks every message
 * whose id is in viewModel.sendingIds with status "sending".
 */
package app.chat.conversation;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.chat.db.MessageModel;

import java.util.List;

public class MessageListObserver2 implements Observer<List<MessageModel>> {

    public final ChatMessageViewModel viewModel;

    public MessageListObserver2(ChatMessageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(List<MessageModel> messages) {
        for(MessageModel message: messages) {
            if(viewModel.sendingIds.contains(message.getId())) {
                // The message objects are changed in place, so the forwarded list carries the
                // override.
                message.setStatus("sending");
            }
        }
        // postValue allows this observer to be triggered from any thread.
        viewModel.messages.postValue(messages);
    }
}
