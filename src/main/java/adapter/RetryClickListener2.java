/*
 * Opens the selfie gallery for the message bound to the holder at click time by casting the
 * listener to SelfieRoomFragment; any other listener type throws ClassCastException.
 */
package adapter;

import android.view.View;

import app.chat.room.SelfieRoomFragment;

public final class RetryClickListener2 implements View.OnClickListener {
    public final MessageAdapter.MessageViewHolder viewHolder;
    public final MessageAdapter.MessageClickListener listener;

    public RetryClickListener2(MessageAdapter.MessageViewHolder viewHolder, MessageAdapter.MessageClickListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        ((SelfieRoomFragment) listener).openSelfieGallery(viewHolder.message);
    }
}
