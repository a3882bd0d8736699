/*
 * Shows a user profile when a chat message's options view is tapped. For an incoming message it
 * shows the conversation partner's profile; for any other direction it shows the fragment's own
 * profile user. The message and both users are read from the holder and the host fragment at click
 * time.
 */
package adapter;

import android.view.View;

import dalvinex.anonymous.chat.db.MessageModel;

import app.util.AppUtils;
import app.chat.ui2.ChatScrollFragment;

public final class MessageOptionsClickListener implements View.OnClickListener {

    public final ChatMessageAdapter.MessageViewHolder holder;
    public final ChatMessageAdapter.MessageActionListener host;

    public MessageOptionsClickListener(ChatMessageAdapter.MessageViewHolder holder, ChatMessageAdapter.MessageActionListener host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host != null) {
            MessageModel message = holder.message;
            ChatScrollFragment fragment = (ChatScrollFragment) host;
            // Only the exact direction "incoming" selects the partner; null or any other value
            // selects profileUser.
            if ("incoming".equals(message.getDirection())) {
                AppUtils.showUserProfile(fragment.getContext(), fragment.getParentFragmentManager(), fragment.conversationUser);
            } else {
                AppUtils.showUserProfile(fragment.getContext(), fragment.getParentFragmentManager(), fragment.profileUser);
            }
        }
    }
}
