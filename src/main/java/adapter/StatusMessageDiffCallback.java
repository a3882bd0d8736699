/*
 * Tells DiffUtil how a MessageAdapter's current messages differ from a new list. Items are matched
 * by id. Contents count as changed only when the server id or status differs, both compared
 * null-safely. Edits to other fields, such as text, do not rebind a row. adapter.messages is read
 * live as the old list, so it must be non-null and not yet replaced when the diff runs.
 */
package adapter;

import androidx.recyclerview.widget.DiffUtil;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import java.util.List;
import java.util.Objects;

public class StatusMessageDiffCallback extends DiffUtil.Callback {
    public final List newList;
    public final MessageAdapter adapter;

    public StatusMessageDiffCallback(MessageAdapter adapter, List list) {
        this.adapter = adapter;
        this.newList = list;
    }

    @Override
    public int getOldListSize() {
        // Reads the adapter's list directly, so it must still hold the old messages during the
        // diff.
        return adapter.messages.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoomMessage oldItem = adapter.messages.get(oldItemPosition);
        // Raw list, so every element must be a ChatRoomMessage or the cast throws.
        ChatRoomMessage newItem = (ChatRoomMessage) newList.get(newItemPosition);
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoomMessage oldItem = adapter.messages.get(oldItemPosition);
        ChatRoomMessage newItem = (ChatRoomMessage) newList.get(newItemPosition);
        if (oldItem.getId() != oldItem.getId()) {
            return false;
        } else if (!Objects.equals(oldItem.getServerId(), newItem.getServerId())) {
            return false;
        } else if (!Objects.equals(oldItem.getStatus(), newItem.getStatus())) {
            return false;
        } else {
            return true;
        }
    }
}
