/*
 * Keeps a chat fragment's anonymous flag in step with an observed User: with no user the flag is
 * false, otherwise it is true unless the friend status equals FriendStatus.YES, a null status
 * included.
 */
package app.chat.ui2;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.chat.db.User;
import app.model.FriendStatus;

public final class FriendStatusObserver implements Observer {
    public final ChatFragment2 chatFragment;

    public FriendStatusObserver(ChatFragment2 chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ChatFragment2 chatFragment = this.chatFragment;
        User user = (User) obj;
        chatFragment.anonymous = false;
        if (user != null) {
            chatFragment.anonymous = !FriendStatus.YES.equals(user.getFriendStatus());
        }
    }
}
