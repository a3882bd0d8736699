/*
 * Opens the user filter screen in selfie mode and waits for its result with request code 1, which
 * the fragment's result handling must match.
 */
package app.chat.room;

import android.content.Intent;
import android.view.View;

import dalvinex.anonymous.chat.activity.FilterUsersActivity;
import dalvinex.anonymous.chat.utils.UsersFilter;

public final class FilterUsersClickListener implements View.OnClickListener {
  public final SelfieRoomFragment fragment;

  public FilterUsersClickListener(SelfieRoomFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent filterIntent = new Intent(fragment.getActivity(), FilterUsersActivity.class);
    UsersFilter usersFilter = fragment.selfieViewModel.filter;
    // Without a filter the extra is left out, so the filter screen receives no filter key at all.
    if (usersFilter != null) {
      filterIntent.putExtra("filter", usersFilter);
    }
    filterIntent.putExtra("selfies", true);
    fragment.startActivityForResult(filterIntent, 1);
  }
}
