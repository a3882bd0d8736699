package app.chat.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands each new users list to the adapter and switches between the list and the empty view. A
 * null list counts as empty.
 */
public final class UsersChangedObserver implements d.s.v {
  public final UsersFragment host;

  @Override
  public final void a(Object o) {
    UsersFragment host = this.host;
    d.v.h_2 users = (d.v.h_2) o;
    host.adapter.h(users);
    // Shows the empty view when there are no users.
    if (users != null && !users.isEmpty()) {
      host.emptyView.setVisibility(View.GONE);
      host.recyclerView.setVisibility(View.VISIBLE);
    } else {
      host.emptyView.setVisibility(View.VISIBLE);
      host.recyclerView.setVisibility(View.GONE);
    }
    RecyclerView.e_2 listAdapter = host.adapter;
    if (listAdapter != null) {
      listAdapter.a_4.b();
    }
  }

  public UsersChangedObserver(UsersFragment host) {
    this.host = host;
  }
}
