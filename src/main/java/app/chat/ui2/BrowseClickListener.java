/*
 * Starts the game screen when its view is clicked, building the intent from the users fragment's
 * context with "browse" as the third argument and null for the other three.
 */
package app.chat.ui2;

import android.view.View;

import dalvinex.anonymous.chat.activity.GameActivity;

import java.util.Objects;

public final class BrowseClickListener implements View.OnClickListener {
    public final UsersFragment fragment;

    public BrowseClickListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UsersFragment contentListFragment = this.fragment;
        // requireNonNull throws before any intent is built if this listener was made with a null
        // fragment.
        Objects.requireNonNull(contentListFragment);
        contentListFragment.startActivity(GameActivity.Companion.createIntent(contentListFragment.getContext(), null, "browse", null, null));
    }
}
