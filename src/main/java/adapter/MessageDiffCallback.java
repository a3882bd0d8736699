/*
 * Compares the adapter's current room messages with a new list for DiffUtil. Items match by their
 * numeric id. A matched item is unchanged when its server id and status are equal, with null equal
 * only to null. The old list is read from adapter.messages during the comparison, so that list
 * must not change until the diff is computed.
 */
package adapter;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class MessageDiffCallback extends DiffUtil.Callback {

    public final RoomMessageAdapter adapter;
    /**
     * The new list is untyped, and each element is cast to ChatRoomMessage when compared.
     */
    public final List newItems;

    public MessageDiffCallback(RoomMessageAdapter adapter, List newItems) {
        this.adapter = adapter;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return adapter.messages.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoomMessage oldItem = adapter.messages.get(oldItemPosition);
        ChatRoomMessage newItem = (ChatRoomMessage) newItems.get(newItemPosition);

        if (oldItem.getId() != oldItem.getId()) {
            return false;
        }

        // A message whose server id goes from null to a value, or whose status changes, counts as
        // changed and is rebound.
        return (oldItem.getServerId() == null ? newItem.getServerId() == null : oldItem.getServerId().equals(newItem.getServerId())) &&
                (oldItem.getStatus() == null ? newItem.getStatus() == null : oldItem.getStatus().equals(newItem.getStatus()));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoomMessage oldItem = adapter.messages.get(oldItemPosition);
        ChatRoomMessage newItem = (ChatRoomMessage) newItems.get(newItemPosition);

        return oldItem.getId() == newItem.getId();
    }
}
