/*
 * Tells DiffUtil how the room list currently held by a RoomListAdapter differs from a replacement
 * list. Two rooms are the same item when their ids match. Their contents match when name and
 * description agree, with null treated as equal only to null, and when five numeric fields are
 * equal. The old side is read live from adapter.rooms, so the diff must be computed before that
 * field is replaced.
 */
package adapter;

import androidx.recyclerview.widget.DiffUtil;

import dalvinex.anonymous.chat.db.ChatRoom;

import java.util.List;

public class RoomDiffCallback extends DiffUtil.Callback {

    /**
     * Raw list, so each element is cast to ChatRoom on access. Any other element type throws
     * ClassCastException.
     */
    public final List newList;
    public final RoomListAdapter adapter;

    public RoomDiffCallback(RoomListAdapter adapter, List list) {
        this.adapter = adapter;
        this.newList = list;
    }

    @Override
    public int getOldListSize() {
        // adapter.rooms must be non-null here, unlike in getItemCount, which treats null as empty.
        return adapter.rooms.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoom oldItem = adapter.rooms.get(oldItemPosition);
        ChatRoom newItem = (ChatRoom) newList.get(newItemPosition);
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoom oldItem = adapter.rooms.get(oldItemPosition);
        ChatRoom newItem = (ChatRoom) newList.get(newItemPosition);

        if (oldItem.getId() != oldItem.getId())
            return false;

        boolean bothNullOrSame = false;

        // Null-safe comparison: a null old name matches only a null new name, and a non-null old
        // name uses equals.
        if (oldItem.getName() == null) {
            bothNullOrSame = newItem.getName() == null;
        } else {
            bothNullOrSame = oldItem.getName().equals(newItem.getName());
        }
        if (!bothNullOrSame)
            return false;

        bothNullOrSame = false;

        if (oldItem.getDescription() == null) {
            bothNullOrSame = newItem.getDescription() == null;
        } else {
            bothNullOrSame = oldItem.getDescription().equals(newItem.getDescription());
        }
        if (!bothNullOrSame)
            return false;

        // Any difference in karma threshold, user count, capacity, the user's karma or refresh
        // time counts as a content change, so the row is rebound. For example, usersCount going
        // from 3 to 4 returns false here.
        if (oldItem.getMinKarma() != newItem.getMinKarma()) {
            return false;
        }
        if (oldItem.getUsersCount() != newItem.getUsersCount()) {
            return false;
        }
        if (oldItem.getMaxUsers() != newItem.getMaxUsers())
            return false;
        if (oldItem.getUserKarma() != newItem.getUserKarma())
            return false;
        if (oldItem.getRefreshTime() != newItem.getRefreshTime())
            return false;

        return true;
    }
}
