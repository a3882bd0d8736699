/*
 * Pushes each new list of chat room messages into the fragment's adapter and updates the screen to
 * match. The first list is inserted whole, later lists are diffed against the adapter's current
 * copy, and a null list clears it. It then switches between the empty view and the message list
 * and rebuilds the fragment's list of visible image URLs. When the last message has changed, it
 * either scrolls to the end or shows a new-messages button.
 */
package app.chat.room;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import adapter.MessageDiffCallback;
import adapter.RoomMessageAdapter;
import app.model.MessageStatus;
import app.model.MessageType;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessagesObserver implements Observer<List<ChatRoomMessage>> {
  public final ChatRoomFragment chatFragment;

  public ChatMessagesObserver(ChatRoomFragment chatFragment) {
    this.chatFragment = chatFragment;
  }

  @Override
  public void onChanged(List<ChatRoomMessage> messages) {
    // -1 means the adapter was empty; otherwise this holds the id of the last shown item, read
    // before the list is replaced so a new tail can be detected.
    long lastMessageId = -1;
    if (chatFragment.messagesAdapter.getItemCount() > 0) {
      lastMessageId = chatFragment.messagesAdapter.getItemId(chatFragment.messagesAdapter.getItemCount() - 1);
    }
    // The URL list is rebuilt from scratch on every change, so it is cleared even when the new
    // list is null.
    chatFragment.imageUrls.clear();
    RoomMessageAdapter adapter = chatFragment.messagesAdapter;
    if (messages != null) {
      if (adapter.messages == null) {
        adapter.messages = new ArrayList<>(messages);
        adapter.notifyItemRangeInserted(0, messages.size());
      } else {
        // diff against the old list before it is replaced
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(adapter, messages), false);
        adapter.messages = new ArrayList<>(messages);
        // Dispatching after the swap means the adapter already holds the new items when it binds
        // the reported positions.
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
      }
    } else if (adapter.messages != null) {
      adapter.messages.clear();
      adapter.notifyDataSetChanged();
    }
    if (messages != null && !messages.isEmpty()) {
      chatFragment.emptyView.setVisibility(View.GONE);
      chatFragment.messagesView.setVisibility(View.VISIBLE);
      for (ChatRoomMessage m : messages) {
        // Only image messages that are not hidden contribute a URL, in list order.
        if (MessageType.IMAGE.equals(m.getType()) && !MessageStatus.HIDDEN.equals(m.getStatus())) {
          chatFragment.imageUrls.add(m.getMessage());
        }
      }
      if (chatFragment.messagesAdapter != null && chatFragment.messagesAdapter.getItemCount() > 0
        && (lastMessageId == -1 || lastMessageId != messages.get(messages.size() - 1).getId())) {
        if (!chatFragment.messagesView.canScrollVertically(1)) { //reached the bottom
          chatFragment.layoutManager.scrollToPosition(chatFragment.messagesView.getAdapter().getItemCount() - 1);
        } else if (chatFragment.currentUser != null &&
          chatFragment.currentUser.getNickname().equalsIgnoreCase(messages.get(messages.size() - 1).getNickname())) {
          // A newest message whose nickname matches the current user, compared case-insensitively,
          // also scrolls, even when the user is reading further up.
          chatFragment.layoutManager.scrollToPosition(chatFragment.messagesView.getAdapter().getItemCount() - 1);
        } else {
          // Otherwise the user is scrolled up and someone else posted, so the position is kept and
          // the button is shown if the scroll fragment exists.
          if (chatFragment.scrollFragment != null) {
            chatFragment.scrollFragment.showNewMessagesButton();
          }
        }
      }
    } else {
      chatFragment.emptyView.setVisibility(View.VISIBLE);
      chatFragment.messagesView.setVisibility(View.GONE);
    }
  }
}
