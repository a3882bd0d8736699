/*
 * Opens the game screen from the conversation list on tap.
 */
package app.chat.ui2;

import android.view.View;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.activity.GameActivity;

public final class GameClickListener implements View.OnClickListener {
    public final ConversationListFragment gameFragment;

    public GameClickListener(ConversationListFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment = this.gameFragment;
        // Passes the context and "message", with every other argument null. The current screen is
        // not finished, so back returns to the list.
        fragment.startActivity(GameActivity.Companion.newIntent(fragment.getContext(), null, "message", null, null));
    }
}
