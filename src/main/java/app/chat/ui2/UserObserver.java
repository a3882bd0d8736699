/*
 * Stores each emitted conversation peer on the chat fragment. While the fragment is attached to an
 * activity, it also refreshes the action bar subtitle, the message adapter's peer and the friend
 * menu.
 */
package app.chat.ui2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.util3.UserUtils;
import dalvinex.anonymous.chat.db.User;

public final class UserObserver implements Observer {
    public final ChatScrollFragment fragment;

    public UserObserver(ChatScrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ChatScrollFragment fragment = this.fragment;
        User user = (User) value;
        // The user is assigned before the null check, so a null emission clears the stored user.
        fragment.conversationUser = user;

        if (user != null) {
            if (fragment.getActivity() != null ) {
                // Support accounts keep whatever subtitle is already set.
                if (!UserUtils.isSupportAccount(user.getNickname())) {
                    ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setSubtitle(UserUtils.buildSubtitle(user, true));
                }

                fragment.messageAdapter.peerUser = user;
                fragment.messageAdapter.notifyDataSetChanged();
                fragment.updateFriendMenu();
            }
        }
    }
}
