/*
 * Sends a tap on a message's info icon to the fragment's message handler, along with the holder's
 * currently bound message. The adapter shows that icon only for one particular status ordinal.
 */
package adapter;

import android.view.View;

import app.chat.room.ChatRoomFragment;

public final class InfoImageClickListener implements View.OnClickListener {
    public final RoomMessageAdapter.MessageViewHolder holder;
    public final RoomMessageAdapter.MessageClickListener listener;

    public InfoImageClickListener(RoomMessageAdapter.MessageViewHolder holder, RoomMessageAdapter.MessageClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The listener must be a ChatRoomFragment. Any other MessageClickListener implementation
        // makes this cast throw.
        ChatRoomFragment fragment = (ChatRoomFragment) listener;
        fragment.handleMessageClick(holder.message);
    }
}
