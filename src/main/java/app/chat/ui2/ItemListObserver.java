package app.chat.ui2;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemListObserver implements Observer {
    public final ChatListFragment fragment;

    public ItemListObserver(ChatListFragment chatListFragment) {
        this.fragment = chatListFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ChatListFragment chatListFragment = this.fragment;
        PagedList list = (PagedList) obj;
        // The adapter gets the list before the null check, so a null list reaches submitList as well.
        chatListFragment.adapter.submitList(list);
        if (list == null || list.isEmpty()) {
            // A null or empty list shows the empty text.
            chatListFragment.emptyText.setVisibility(View.VISIBLE);
            chatListFragment.friendsList.setVisibility(View.GONE);
        } else {
            chatListFragment.emptyText.setVisibility(View.GONE);
            chatListFragment.friendsList.setVisibility(View.VISIBLE);
        }
        RecyclerView.Adapter adapter = chatListFragment.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
