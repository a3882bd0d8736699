/*
 * Opens the room profile of a message's author when the avatar is tapped, unless the nickname is a
 * support account. The message is read from the holder at click time. The host, cast to
 * ChatRoomFragment, supplies the context and the parent fragment manager.
 */
package adapter;

import android.view.View;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import app.util.AppUtils;
import app.util3.UserUtils;
import app.chat.room.ChatRoomFragment;

public final class AvatarClickListener implements View.OnClickListener {

    public final RoomMessageAdapter.MessageViewHolder holder;
    public final RoomMessageAdapter.MessageClickListener host;

    public AvatarClickListener(RoomMessageAdapter.MessageViewHolder holder, RoomMessageAdapter.MessageClickListener host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (!UserUtils.isSupportAccount(holder.message.getNickname())) {
            ChatRoomMessage message = holder.message;
            Fragment fragment = (ChatRoomFragment) host;
            // The profile is found by the message's avatar id.
            AppUtils.showRoomUserProfile(fragment.getContext(), fragment.getParentFragmentManager(), message.getAvatarId());
        }
    }
}
