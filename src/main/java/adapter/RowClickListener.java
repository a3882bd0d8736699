/*
 * Handles taps on a message row's container. It only checks that the listener is non-null,
 * throwing NullPointerException if it is not, and otherwise has no effect.
 */
package adapter;

import android.view.View;

import app.chat.room.ChatRoomFragment;

import java.util.Objects;

public final class RowClickListener implements View.OnClickListener {
    public final RoomMessageAdapter.MessageClickListener listener;

    public RowClickListener(RoomMessageAdapter.MessageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Casting here makes a listener that is not a ChatRoomFragment throw on tap.
        ChatRoomFragment fragment = (ChatRoomFragment) listener;
        Objects.requireNonNull(fragment);
    }
}
