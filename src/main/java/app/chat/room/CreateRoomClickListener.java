/*
 * Opens the game activity to create a room on tap, passing the button id stored under
 * create_room_button_id and null for the other launcher arguments.
 */
package app.chat.room;

import android.view.View;

import dalvinex.anonymous.chat.activity.GameActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;

public final class CreateRoomClickListener implements View.OnClickListener {
  public final RoomsListFragment fragment;

  public CreateRoomClickListener(RoomsListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.startActivity(GameActivity.launcher
      .createIntent(fragment.getContext(), null, AppGlobals.getStringPref("create_room_button_id"), null, null));
  }
}
