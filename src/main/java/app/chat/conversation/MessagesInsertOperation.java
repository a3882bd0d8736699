/*
 * Converts a page of server room messages into local rows and writes them together with the room
 * record. searchRooms queues it after a successful fetch. Each row keeps its roomId, a fromSync
 * flag and its position in the response.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.ChatRoomItem;
import dalvinex.anonymous.chat.backend.model.RoomMessageItem;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoom;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

public class MessagesInsertOperation extends DatabaseOperation {

    public final List messages;
    public final int roomId;
    public final ChatRoomItem room;

    public MessagesInsertOperation(ChatRoomViewModel viewModel, List messages, int roomId, ChatRoomItem room) {
        this.messages = messages;
        this.roomId = roomId;
        this.room = room;
    }

    @Override
    public Object execute() {
        ArrayList<ChatRoomMessage> converted = new ArrayList<>();
        int index = 0;
        // A null list skips conversion, and an empty list is still passed to
        // insertMessagesAndDeleteOld.
        if (messages != null)
            for (Object o : messages) {
                ChatRoomMessage message = ChatRoomMessage.convert((RoomMessageItem)o);
                message.setRoomId(roomId);
                message.setFromSync(true);
                // the position of the message in the response is kept in the meta info
                message.setMetaInfo(Integer.toString(index++));
            converted.add(message);
        }

        // The room row is written after the messages.
        ChatRoom chatRoom = ChatRoom.convert(room, 3);

        AnonymousChatDataBase.getInstance().chatRoomMessageDao()
                .insertMessagesAndDeleteOld(converted, roomId);
        AnonymousChatDataBase.getInstance().chatRoomDao()
                .insertRooms(chatRoom);
        return null;
    }
}
