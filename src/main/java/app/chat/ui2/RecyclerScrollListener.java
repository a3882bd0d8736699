/*
 * Tracks scroll position in the message list: it turns auto-scroll on at the bottom and asks for
 * older messages at the top.
 */
package app.chat.ui2;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.conversation.ChatMessageViewModel;
import app.chat.conversation.FindConversationOperation;
import app.chat.conversation.SyncOldestHandler;
import app.viewmodel.MessagesViewModel;

import dalvinex.anonymous.chat.db.DatabaseExecutor;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final ChatScrollFragment owner;

    public RecyclerScrollListener(ChatScrollFragment owner) {
        this.owner = owner;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // canScrollVertically(1) is false only at the bottom edge, so autoScroll holds exactly
        // while the list cannot scroll further down.
        if (!view.canScrollVertically(1)) {
            this.owner.autoScroll = true;
        } else {
            this.owner.autoScroll = false;
        }
        // At the top with at least 20 messages loaded: load older ones
        if (!view.canScrollVertically(-1) && this.owner.messageAdapter.getItemCount() >= 20) {
            MessagesViewModel vm = this.owner.viewModel;
            ChatMessageViewModel messageRepository = vm.messageRepository;
            String id = vm.conversationId;
            // The conversation id and repository go to both the operation and the handler run
            // through DatabaseExecutor. With 19 items loaded nothing is requested; with 20 it is.
            DatabaseExecutor.execute(new FindConversationOperation(messageRepository, id), new SyncOldestHandler(messageRepository, id));
        }
    }
}
