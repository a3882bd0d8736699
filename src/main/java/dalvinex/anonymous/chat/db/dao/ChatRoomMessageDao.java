/*
 * Declares chat room message queries keyed by room (destination) id, lookups by local or server
 * id, and writes. insertMessagesAndDeleteOld merges a server batch into local rows by server id
 * and then prunes through clearOlderIfNeed.
 */
package dalvinex.anonymous.chat.db.dao;

import androidx.lifecycle.LiveData;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatRoomMessageDao {
    public abstract LiveData<List<ChatRoomMessage>> getRoomMessages(int destinationId);

    public abstract LiveData<List<ChatRoomMessage>> getRoomImageMessages(int destinationId);

    public abstract long getNewestMessageId(int destinationId);

    public abstract ChatRoomMessage findByServerId(Long id);

    public abstract ChatRoomMessage findById(Long id);

    public abstract void insertMessages(ChatRoomMessage... message);

    public abstract long insertMessage(ChatRoomMessage message);

    public abstract void update(ChatRoomMessage message);

    /**
     * A null or empty list clears all messages for the room. Otherwise each message is matched by
     * server id: a match takes the old local id and is updated, and a miss is inserted. E.g.
     * server ids 10 and 11, with 10 stored as local id 3: 10 updates row 3, 11 is inserted, then
     * clearOlderIfNeed gets [10, 11].
     */
    public void insertMessagesAndDeleteOld(List<ChatRoomMessage> data, int destinationId) {
        if (data == null || data.size() == 0) {
            clearRoomMessages(destinationId);
            return;
        }

        List<Long> ids = new ArrayList<>();
        for (ChatRoomMessage message : data) {
            ids.add(message.getServerId());

            ChatRoomMessage old = findByServerId(message.getServerId());
            if (old != null) {
                // Copying the stored local id makes update target the existing row instead of a
                // row with an unset id.
                message.setId(old.getId());
                update(message);
            } else { // insert new if not found
                insertMessage(message);
            }
        }

        // Runs only after every message is written, and receives the server ids of the whole
        // batch.
        clearOlderIfNeed(destinationId, ids);
    }

    public abstract void clearOlderIfNeed(int destinationId, List<Long> ids);

    public abstract void clearRoomMessages(int destinationId);

    public abstract void deleteMessage(Long id);
}
