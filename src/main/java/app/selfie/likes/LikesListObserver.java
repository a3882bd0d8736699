package app.selfie.likes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import d.s.v;

import app.adapter.SelfieLikesAdapter;

import java.util.List;

public final class LikesListObserver implements v {

    public final LikesFragment owner;

    /**
     * Replaces the adapter's list. A null or empty list shows the empty-state text, and any other
     * list shows the list.
     */
    @Override public final void a(Object listSelfieLike) {
        LikesFragment fragment = owner;
        List list = (List) listSelfieLike;
        SelfieLikesAdapter adapter = fragment.adapter;
        adapter.likes = list;
        adapter.a_4.b();
        if (list != null && !list.isEmpty()) {
            fragment.noLikesText.setVisibility(View.GONE);
            fragment.likesList.setVisibility(View.VISIBLE);
        } else {
            fragment.noLikesText.setVisibility(View.VISIBLE);
            fragment.likesList.setVisibility(View.GONE);
        }
        RecyclerView.e_2 listAdapter = fragment.adapter;
        if (listAdapter != null) {
            listAdapter.a_4.b();
        }
    }

    public LikesListObserver(LikesFragment owner) {
        this.owner = owner;
    }
}
