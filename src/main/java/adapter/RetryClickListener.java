/*
 * Sends a tap on a message's retry button to the same fragment handler used for info icons and
 * image taps. The message is read from the holder at click time.
 */
package adapter;

import android.view.View;

import app.chat.room.ChatRoomFragment;

public final class RetryClickListener implements View.OnClickListener {
    public final RoomMessageAdapter.MessageViewHolder holder;
    public final RoomMessageAdapter.MessageClickListener listener;

    public RetryClickListener(RoomMessageAdapter.MessageViewHolder holder, RoomMessageAdapter.MessageClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The listener must be a ChatRoomFragment for this cast to succeed.
        ChatRoomFragment fragment = (ChatRoomFragment) listener;
        fragment.handleMessageClick(holder.message);
    }
}
