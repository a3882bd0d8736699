/*
 * Handles a tap on a message bubble. An image message is passed to the fragment's message handler.
 * Any other message opens the message menu, but only when a profile is cached, the message has a
 * different nickname from the current user, and the sender is not a support account.
 */
package adapter;

import android.view.View;

import app.chat.room.ChatRoomFragment;
import app.model.MessageType;
import app.util3.UserUtils;

import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.db.User;

public final class ContentClickListener implements View.OnClickListener {
    public final RoomMessageAdapter.MessageViewHolder holder;
    public final RoomMessageAdapter.MessageClickListener listener;

    public ContentClickListener(RoomMessageAdapter.MessageViewHolder holder, RoomMessageAdapter.MessageClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        RoomMessageAdapter.MessageViewHolder holder = this.holder;
        RoomMessageAdapter.MessageClickListener listener = this.listener;
        // The message is read at click time, so a recycled holder acts on whatever it is bound to
        // now.
        ChatRoomMessage message = holder.message;
        // MessageType.IMAGE is the receiver of equals, so a null type falls into the else branch
        // instead of throwing.
        if (message != null  && MessageType.IMAGE.equals(message.getType())) {
            ((ChatRoomFragment) listener).handleMessageClick(holder.message);
        } else {
            // The current user comes from the owning adapter, which loaded it once from the cached
            // profile in its constructor. When nothing was cached, taps on non-image messages do
            // nothing.
            User currentUser = holder.getOwnerAdapter().currentUser;
            // Tapping your own message does nothing here. For example, with current nickname "a",
            // a message from "a" is skipped and one from "b" can show the menu. The current user's
            // nickname must be non-null, since equals is called on it.
            if (currentUser != null && this.holder.message != null &&
                    !currentUser.getNickname().equals(this.holder.message.getNickname())) {
                // Messages from support accounts never open the menu. This matches the adapter,
                // which hides the action button for them.
                if (!UserUtils.isSupportAccount(this.holder.message.getNickname())) {
                    ((ChatRoomFragment) listener).showMessageMenu(view, holder.message);
                }
            }
        }

    }
}
