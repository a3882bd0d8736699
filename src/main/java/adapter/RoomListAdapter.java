/*
 * Adapter for the chat room list. It binds each ChatRoom's name and description into a row and
 * picks an icon from the room name. Every row gets a RoomOpenClickListener that reads the holder's
 * bound room when tapped. The rooms field is assigned from outside and read directly by
 * RoomDiffCallback as the old list.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.ChatRoom;

import java.util.ArrayList;

public class RoomListAdapter extends RecyclerView.Adapter {

    /**
     * Null means an empty list for getItemCount. onBindViewHolder assumes it is non-null whenever
     * a position is requested.
     */
    public ArrayList<ChatRoom> rooms;

    /**
     * Passed to every RoomOpenClickListener, which casts it to RoomsListFragment.
     */
    public RoomClickListener listener;

    public interface RoomClickListener {

    }

    public RoomListAdapter(RoomClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rooms != null ? rooms.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view;
        // The click listener is attached once here, at creation. Because it reads holder.room when
        // tapped, rebinding a row only needs to update holder.room.
        view = LogUtils.inflate(parent, R.layout.item_room, parent, false);

        final RoomViewHolder holder = new RoomViewHolder(view);
        view.setOnClickListener(new RoomOpenClickListener(holder, listener));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        RoomViewHolder holder = (RoomViewHolder) viewHolder;
        ChatRoom m = rooms.get(i);
        // A null entry clears the row and shows the default icon, and clears holder.room.
        if (m == null) {
            holder.room = null;
            holder.nameText.setText("");
            holder.descriptionText.setText("");
            holder.roomImage.setImageResource(R.drawable.ic_users);
        } else {
            holder.room = m;
            String name = m.getName();
            holder.nameText.setText(name);
            String description = m.getDescription();
            holder.descriptionText.setText(description);
            // The match ignores case and a null name counts as empty. For example, "My SELFIE
            // Club" lowercases to contain "selfie" and gets the camera icon, while a null name
            // gets the users icon. RoomOpenClickListener applies the same test when choosing which
            // screen to open.
            String n = name != null ? name.toLowerCase() : "";
            if (n.contains("selfie")) {
                holder.roomImage.setImageResource(R.drawable.ic_camera);
            } else {
                holder.roomImage.setImageResource(R.drawable.ic_users);
            }
        }
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView descriptionText;
        public ImageView roomImage;

        /**
         * The room the row is currently bound to, read at click time by RoomOpenClickListener. It
         * is null when the row is bound to a null entry.
         */
        public ChatRoom room;

        public RoomViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.room_name);
            descriptionText = (TextView) itemView.findViewById(R.id.room_description);
            roomImage = (ImageView) itemView.findViewById(R.id.room_image);
        }
    }
}
