/*
 * Applied to each ChatRoom of an observed list, it acts only on the room whose id matches roomId.
 * For that room it fills the intent with the room's id, name and refresh time and starts it from
 * the observer's activity.
 */
package app.chat.ui;

import android.content.Intent;

import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.db.ChatRoom;
import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Opens the chat room with the wanted id and stops observing the room list.
 */
public final class RoomOpener implements Consumer {
    public final MainActivity.RoomListObserver owner;
    public final int roomId;
    public final Intent intent;

    @Override
    public final void accept(Object item) {
        MainActivity.RoomListObserver observer = this.owner;
        int targetRoomId = this.roomId;
        Intent roomIntent = this.intent;
        ChatRoom chatRoom = (ChatRoom)item;
        Objects.requireNonNull(observer);
        // Rooms that do not match are ignored. Because the Consumer is raw, an item that is not a
        // ChatRoom fails at the cast above.
        if (chatRoom.getId() == targetRoomId) {
            roomIntent.putExtra("room_id", targetRoomId);
            roomIntent.putExtra("room_name", chatRoom.getName());
            roomIntent.putExtra("room_refresh_time", chatRoom.getRefreshTime());
            observer.activity.startActivity(roomIntent);
            // Resets the roomIdCode preference and removes the activity's list observer, so later
            // list updates do not open the room again.
            AppGlobals.setStringPref("roomIdCode", "");
            MainActivity mainActivity = observer.activity;
            mainActivity.chatRoomsLiveData.removeObserver(mainActivity.chatRoomsObserver);
        }
    }

    public RoomOpener(MainActivity.RoomListObserver owner, int roomId, Intent intent) {
        this.owner = owner;
        this.roomId = roomId;
        this.intent = intent;
    }
}
