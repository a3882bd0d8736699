/*
 * Shows either the blacklist's empty view or its recycler view, depending on whether the observed
 * user list has entries. Non-empty lists are passed to the adapter.
 */
package app.chat.ui2;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import adapter.BlockedUsersAdapter;

public class ListVisibilityObserver implements Observer {

    public final BlacklistFragment fragment;

    public ListVisibilityObserver(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        List users = (List) o;
        // A null or empty list only swaps visibility, and the adapter keeps its previous list.
        if (users == null || users.isEmpty()) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.recyclerView.setVisibility(View.GONE);
        } else {
            this.fragment.emptyView.setVisibility(View.GONE);
            this.fragment.recyclerView.setVisibility(View.VISIBLE);
            BlockedUsersAdapter adapter = this.fragment.adapter;
            // The adapter holds the observed list object itself, not a copy, and then redraws all
            // rows.
            adapter.blockedUsers = users;
            adapter.notifyDataSetChanged();
        }
    }

}
