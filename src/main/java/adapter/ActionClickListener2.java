/*
 * Shows the message menu when a message row's action button is tapped. It hands the tapped view
 * and the holder's bound message to the fragment, so the menu can be anchored to that button.
 */
package adapter;

import android.view.View;

import app.chat.room.ChatRoomFragment;

/**
 * The holder is stored rather than its message, so the message is read at click time and follows
 * the holder as it is rebound to other rows.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final RoomMessageAdapter.MessageViewHolder holder;
    public final RoomMessageAdapter.MessageClickListener listener;

    public ActionClickListener2(RoomMessageAdapter.MessageViewHolder holder, RoomMessageAdapter.MessageClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The listener passed to the adapter must be a ChatRoomFragment, or this cast throws
        // ClassCastException on the first tap.
        ChatRoomFragment fragment = (ChatRoomFragment) listener;
        fragment.showMessageMenu(view, holder.message);
    }
}
