package dalvinex.anonymous.chat.backend.response;

import dalvinex.anonymous.chat.backend.model.ChatRoomItem;

import e.d.e.a0.b_2;

/**
 * Same envelope as ACResponse, plus the room the call refers to.
 */
public class ACRoomResponse<T> extends ACResponse<T>{
    @b_2("room")
    public ChatRoomItem room;

    public ChatRoomItem getRoom() {
        return room;
    }
}
