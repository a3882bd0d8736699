/*
 * Converts server room items into local rooms and replaces the stored set through
 * insertRoomsAndDeleteOld.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.ChatRoomItem;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoom;
import dalvinex.anonymous.chat.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

public class RoomsInsertOperation extends DatabaseOperation {

    public final List rooms;

    public RoomsInsertOperation(ChatRoomViewModel viewModel, List rooms) {
        this.rooms = rooms;
    }

    @Override
    public Object execute() {
        ArrayList<ChatRoom> converted = new ArrayList<>();
        int index = 0;
        for (Object o : rooms)
            converted.add(ChatRoom.convert((ChatRoomItem)o, index++));
        AnonymousChatDataBase.getInstance().chatRoomDao().insertRoomsAndDeleteOld(converted);
        return null;
    }
}
