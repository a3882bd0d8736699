/*
 * Applies each like list from the view model to LikesFragment's adapter and switches between the
 * list and the no-likes text. A null or empty list shows the text and hides the list; any other
 * list does the reverse.
 */
package app.selfie.likes;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SelfieLikeAdapter;

import java.util.List;

public final class LikesListObserver implements Observer {

    public final LikesFragment owner;

    @Override public final void onChanged(Object listSelfieLike) {
        LikesFragment fragment = owner;
        List list = (List) listSelfieLike;
        SelfieLikeAdapter adapter = fragment.adapter;
        // The adapter receives the list reference as it is, null included. This observer is only
        // attached after onCreateView has created the adapter.
        adapter.likes = list;
        adapter.notifyDataSetChanged();
        if (list != null && !list.isEmpty()) {
            fragment.noLikesText.setVisibility(View.GONE);
            fragment.likesList.setVisibility(View.VISIBLE);
        } else {
            fragment.noLikesText.setVisibility(View.VISIBLE);
            fragment.likesList.setVisibility(View.GONE);
        }
        RecyclerView.Adapter listAdapter = fragment.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public LikesListObserver(LikesFragment owner) {
        this.owner = owner;
    }
}
