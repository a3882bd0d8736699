/*
 * Unfriends a user when the dialog button it is attached to is pressed.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.db.User;

public final class NicknameClickListener implements DialogInterface.OnClickListener {
    public final ChatListFragment chatListFragment;
    public final User user;

    public NicknameClickListener(ChatListFragment chatListFragment, User user) {
        this.chatListFragment = chatListFragment;
        this.user = user;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, and the user is identified to the repository only by
        // nickname.
        this.chatListFragment.viewModel.repository.unfriend(this.user.getNickname());
    }
}
