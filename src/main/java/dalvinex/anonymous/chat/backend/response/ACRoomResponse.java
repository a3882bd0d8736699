/*
 * Extends the generic envelope with a ChatRoomItem read from the JSON key room, alongside the
 * typed data payload.
 */
package dalvinex.anonymous.chat.backend.response;

import dalvinex.anonymous.chat.backend.model.ChatRoomItem;

import com.google.gson.annotations.SerializedName;

public class ACRoomResponse<T> extends ACResponse<T>{
    @SerializedName("room")
    public ChatRoomItem room;

    public ChatRoomItem getRoom() {
        return room;
    }
}
