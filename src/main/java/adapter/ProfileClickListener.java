/*
 * Opens the profile of the conversation partner whose avatar was tapped in a ConversationAdapter
 * row. It reads the adapter's listener at click time and casts it to ConversationListFragment for
 * the context and fragment manager. It does nothing when no listener is set or when the user is a
 * support account.
 */
package adapter;

import android.view.View;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.db.User;

import app.util.AppUtils;
import app.util3.UserUtils;
import app.chat.ui2.ConversationListFragment;

public final class ProfileClickListener implements View.OnClickListener {

    public final ConversationAdapter adapter;
    public final User user;

    public ProfileClickListener(ConversationAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        ConversationAdapter.ItemListener listener = adapter.listener;
        if (null != listener) {
            Fragment fragment = (ConversationListFragment) listener;
            if (!UserUtils.isSupportAccount(user.getNickname())) {
                AppUtils.showUserProfile(fragment.getContext(), fragment.getParentFragmentManager(), user);
            }
        }
    }
}
