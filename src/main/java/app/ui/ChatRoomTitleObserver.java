/*
 * Lifecycle observer that sets the chat room activity's title to the room name on each change. A
 * null room leaves the current title unchanged.
 */
package app.ui;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.db.ChatRoom;

public final class ChatRoomTitleObserver implements Observer {
    public final ChatRoomActivity activity;

    public ChatRoomTitleObserver(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        ChatRoom room = (ChatRoom) obj;
        if (room != null) {
            activity.setTitle(room.getName());
        }
    }
}
