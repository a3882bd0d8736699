/*
 * Feeds each new room list into the rooms adapter: the first list is inserted whole, later ones
 * are diffed against the adapter's copy, and null clears it. It then switches between the room
 * list and the no-rooms text. It shows the create-room button only when a label is stored in
 * preferences, and wires the button's click to CreateRoomClickListener.
 */
package app.chat.room;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import adapter.RoomDiffCallback;
import adapter.RoomListAdapter;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.ChatRoom;
import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.ArrayList;
import java.util.List;

public final class RoomListObserver implements Observer<List<ChatRoom>> {
  public final RoomsListFragment roomsFragment;

  public RoomListObserver(RoomsListFragment roomsFragment) {
    this.roomsFragment = roomsFragment;
  }

  @Override
  public void onChanged(List<ChatRoom> rooms) {
    RoomListAdapter adapter = roomsFragment.adapter;
    if (rooms != null) {
      if (adapter.rooms == null) {
        adapter.rooms = new ArrayList<>(rooms);
        adapter.notifyItemRangeInserted(0, rooms.size());
      } else {
        // diff against the old list before it is replaced
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RoomDiffCallback(adapter, rooms), false);
        // The adapter keeps its own copy, so later changes to the observed list do not alter what
        // it shows without a new diff.
        adapter.rooms = new ArrayList<>(rooms);
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
      }
    } else if (adapter.rooms != null) {
      adapter.rooms.clear();
      adapter.notifyDataSetChanged();
    }
    if (rooms != null && !rooms.isEmpty()) {
      roomsFragment.noRoomsText.setVisibility(View.GONE);
      roomsFragment.roomsList.setVisibility(View.VISIBLE);
    } else {
      roomsFragment.noRoomsText.setVisibility(View.VISIBLE);
      roomsFragment.roomsList.setVisibility(View.GONE);
    }

    String buttonText = AppGlobals.getStringPref("create_room_button_text");
    // A non-empty label shows the button with that text, and an empty one hides it.
    if (!buttonText.isEmpty()) {
      roomsFragment.createRoomButton.setVisibility(View.VISIBLE);
      buttonText = AppGlobals.getStringPref("create_room_button_text");
      // The label view is found through the fragment's root view, which must exist whenever this
      // observer runs.
      TextView createText = roomsFragment.getView().findViewById(R.id.create_room_text);
      createText.setText(buttonText);
      // A new listener is attached on every change, replacing the previous one.
      roomsFragment.createRoomButton.setOnClickListener(new CreateRoomClickListener(roomsFragment));
    } else {
      roomsFragment.createRoomButton.setVisibility(View.GONE);
    }
  }
}
