/*
 * Declares the chat room queries: all rooms as LiveData, one room by id (plain or observable),
 * bulk insert and clear.
 */
package dalvinex.anonymous.chat.db.dao;

import androidx.lifecycle.LiveData;

import dalvinex.anonymous.chat.db.ChatRoom;

import java.util.List;

public abstract class ChatRoomDao {

    public abstract LiveData<List<ChatRoom>> getAllChatRooms();

    public abstract ChatRoom findRoom(int database_id);

    public abstract LiveData<ChatRoom> liveDataRoom(int id);

    public abstract void insertRooms(ChatRoom... data);

    public abstract void clearRooms();

    /**
     * Empties the table before inserting, so afterwards it holds only the given rooms.
     */
    public void insertRoomsAndDeleteOld(List<ChatRoom> data) {
        clearRooms();
        insertRooms(data.toArray(new ChatRoom[0]));
    }
}
