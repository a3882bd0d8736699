/*
 * Opens the selfie gallery for the message bound to a MessageAdapter holder when its view is
 * tapped. The listener must be a SelfieRoomFragment.
 */
package adapter;

import android.view.View;

import app.chat.room.SelfieRoomFragment;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

public final class SelfieMessageClickListener implements View.OnClickListener {
    public SelfieMessageClickListener(MessageAdapter.MessageViewHolder holder, MessageAdapter.MessageClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        MessageAdapter.MessageViewHolder holder = this.holder;
        MessageAdapter.MessageClickListener listener = this.listener;
        // The message is read at click time, so it follows the holder's current binding and may be
        // null if none was set.
        ChatRoomMessage message = holder.message;

        // Any MessageClickListener other than a SelfieRoomFragment makes this cast throw.
        SelfieRoomFragment fragment = (SelfieRoomFragment) listener;
        fragment.openSelfieGallery(message);
    }

    public final MessageAdapter.MessageViewHolder holder;
    public final MessageAdapter.MessageClickListener listener;
}
