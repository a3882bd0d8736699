package app.chat.ui2;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemListObserver implements d.s.v {
    public final ChatListFragment fragment;

    public ItemListObserver(ChatListFragment chatListFragment) {
        this.fragment = chatListFragment;
    }

    @Override // d.s.v
    public final void a(Object obj) {
        ChatListFragment chatListFragment = this.fragment;
        d.v.h_2 list = (d.v.h_2) obj;
        // The adapter gets the list before the null check, so a null list reaches h() as well.
        chatListFragment.adapter.h(list);
        if (list == null || list.isEmpty()) {
            // 0 is VISIBLE and 8 is GONE; a null or empty list shows the empty text.
            chatListFragment.emptyText.setVisibility(0);
            chatListFragment.friendsList.setVisibility(8);
        } else {
            chatListFragment.emptyText.setVisibility(8);
            chatListFragment.friendsList.setVisibility(0);
        }
        RecyclerView.e_2 adapter = chatListFragment.adapter;
        if (adapter != null) {
            adapter.a_4.b();
        }
    }
}
