/*
 * Opens a room when its row is tapped. Rooms whose lowercased name contains "selfie" go to the
 * selfie screen. Any other room opens the chat room screen, unless the user's karma is below the
 * room's minimum, in which case a warning dialog is shown instead. The room id, name and refresh
 * time are passed as intent extras.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import app.chat.room.RoomsListFragment;
import app.util.AppUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.SelfieRoomActivity;
import dalvinex.anonymous.chat.db.ChatRoom;

import java.util.Objects;

public final class RoomOpenClickListener implements View.OnClickListener {
    public final RoomListAdapter.RoomViewHolder holder;
    public final RoomListAdapter.RoomClickListener listener;

    public RoomOpenClickListener(RoomListAdapter.RoomViewHolder holder, RoomListAdapter.RoomClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        RoomListAdapter.RoomViewHolder holder = this.holder;
        RoomListAdapter.RoomClickListener listener = this.listener;
        // The room is read at tap time, so the listener attached at creation follows every rebind
        // of the holder.
        ChatRoom room = holder.room;
        // A row bound to a null entry opens nothing.
        if (room == null) {
            return;
        }

        // The RoomClickListener must be a RoomsListFragment. requireNonNull throws right away if
        // the adapter was built with a null listener.
        RoomsListFragment fragment = (RoomsListFragment) listener;
        Objects.requireNonNull(fragment);
        Intent intent;
        // Any Throwable thrown while routing falls back to the chat room screen without the karma
        // check. A null room name, for example, throws here and still opens ChatRoomActivity.
        try {
            // Selfie rooms skip the karma check entirely.
            if (room.getName().toLowerCase().contains("selfie")) {
                intent = new Intent(fragment.getActivity(), SelfieRoomActivity.class);
            } else {
                // Entry needs userKarma to be at least minKarma. For example, 5 against a minimum
                // of 10 shows the warning, and 10 against 10 opens the room.
                if (room.getUserKarma() < room.getMinKarma()) {
                    // The dialog appears only when fragment.getContext() is non-null, but the click returns
                    // returns either way.
                    if (fragment.getContext() != null) {
                        String warningMessage = fragment.getString(R.string.room_low_karma_message, room.getMinKarma());
                        AppUtils.showAlertDialog(fragment.getContext(), fragment.getString(R.string.warning), warningMessage, null, null);
                    }
                    return;
                }
                intent = new Intent(fragment.getActivity(), ChatRoomActivity.class);
            }
        } catch (Throwable t) {
            intent = new Intent(fragment.getActivity(), ChatRoomActivity.class);
        }

        // These three extras are the only data handed to the opened screen.
        intent.putExtra("room_id", room.getId());
        intent.putExtra("room_name", room.getName());
        intent.putExtra("room_refresh_time", room.getRefreshTime());
        // Throws if the fragment's viewModel is null, so no screen is started in that case.
        Objects.requireNonNull(fragment.viewModel);
        fragment.startActivity(intent);
    }
}
