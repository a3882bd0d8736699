/*
 * Observer for the users fragment's paged list: each new list goes to the adapter, and the list or
 * the empty view is shown depending on its contents.
 */
package app.chat.ui2;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

public final class UsersChangedObserver implements Observer {
  public final UsersFragment host;

  @Override
  public final void onChanged(Object o) {
    UsersFragment host = this.host;
    // A null list counts as empty, as does a list of size zero.
    PagedList users = (PagedList) o;
    host.adapter.submitList(users);
    // Shows the empty view when there are no users.
    if (users != null && !users.isEmpty()) {
      host.emptyView.setVisibility(View.GONE);
      host.recyclerView.setVisibility(View.VISIBLE);
    } else {
      host.emptyView.setVisibility(View.VISIBLE);
      host.recyclerView.setVisibility(View.GONE);
    }
    RecyclerView.Adapter listAdapter = host.adapter;
    if (listAdapter != null) {
      // Forces every row to rebind after the new list has been submitted.
      listAdapter.notifyDataSetChanged();
    }
  }

  public UsersChangedObserver(UsersFragment host) {
    this.host = host;
  }
}
