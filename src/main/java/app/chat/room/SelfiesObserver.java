/*
 * Loads each new selfie message list into the grid adapter and rebuilds the fragment's list of
 * visible selfies. The first list is inserted whole, later lists are diffed, and null clears the
 * adapter. It watches the first item rather than the last: when that id changes, it scrolls to
 * position 0 or shows the new-messages button.
 */
package app.chat.room;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import adapter.MessageAdapter;
import adapter.StatusMessageDiffCallback;
import app.message.SelfieMessage;
import app.model.MessageStatus;
import app.model.MessageType;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

public final class SelfiesObserver implements Observer<List<ChatRoomMessage>> {
  public final SelfieRoomFragment fragment;

  public SelfiesObserver(SelfieRoomFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(List<ChatRoomMessage> messages) {
    long lastMessageId = -1;
    if (fragment.selfieAdapter.getItemCount() > 0) {
      // -1 marks an empty adapter; otherwise this is the id at position 0, captured before the
      // list is swapped.
      lastMessageId = fragment.selfieAdapter.getItemId(0);
    }
    fragment.selfieMessages.clear();
    MessageAdapter adapter = fragment.selfieAdapter;
    if (messages != null) {
      if (adapter.messages == null) {
        adapter.messages = new ArrayList<>(messages);
        adapter.notifyItemRangeInserted(0, messages.size());
      } else {
        // diff against the old list before it is replaced
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new StatusMessageDiffCallback(adapter, messages), false);
        adapter.messages = new ArrayList<>(messages);
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
      }
    } else if (adapter.messages != null) {
      adapter.messages.clear();
      adapter.notifyDataSetChanged();
    }
    if (messages != null && !messages.isEmpty()) {
      fragment.emptyView.setVisibility(View.GONE);
      fragment.recyclerView.setVisibility(View.VISIBLE);
      for (ChatRoomMessage m : messages) {
        if (MessageType.IMAGE.equals(m.getType()) && !MessageStatus.HIDDEN.equals(m.getStatus())) {
          // A null server id becomes 0, so SelfieMessage always gets a number; e.g. a message with
          // no server id is stored as 0 along with its text and nickname.
          fragment.selfieMessages.add(new SelfieMessage(m.getMessage(),
            m.getServerId() != null ? m.getServerId() : 0,
            m.getNickname()));
        }
      }
      if (fragment.selfieAdapter != null && fragment.selfieAdapter.getItemCount() > 0
        && (lastMessageId == -1 || lastMessageId != messages.get(0).getId())) {
        // canScrollVertically(-1) is false at the top of the grid, so a user already there is kept
        // on the first item.
        if (!fragment.recyclerView.canScrollVertically(-1)) {
          fragment.gridLayoutManager.scrollToPosition(0);
        } else if (fragment.currentUser != null &&
          fragment.currentUser.getNickname().equalsIgnoreCase(messages.get(0).getNickname())) {
          fragment.gridLayoutManager.scrollToPosition(0);
        } else {
          // Otherwise the user's place in the grid is kept and the button is shown when its
          // fragment exists.
          if (fragment.scrollToBottomFragment != null) {
            fragment.scrollToBottomFragment.showNewMessagesButton();
          }
        }
      }
    } else {
      fragment.emptyView.setVisibility(View.VISIBLE);
      fragment.recyclerView.setVisibility(View.GONE);
    }
  }
}
