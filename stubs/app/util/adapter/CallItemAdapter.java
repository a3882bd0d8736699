/*
 * Stand-in for the video-chat sample's list of a call's opponents (a sample app's class under the
 * app's package name): one cell per opponent, with a video view and the opponent's name.
 */
package app.util.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

import java.util.ArrayList;
import java.util.List;

import app.call.webrtc.model.CallItem;

/**
 * Keeps the opponents in a list and tells the RecyclerView of each insertion or removal; each cell
 * is built in code as a video view above a name, and binding sets only the name and the holder's
 * item.
 */
public class CallItemAdapter extends RecyclerView.Adapter<CallItemAdapter.ItemHolder> {
    public final List<CallItem> items = new ArrayList<>();

    public void addItem(CallItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    /** The position of the opponent with the id, or -1. */
    public int indexOf(Integer userId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).userId.equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        QBRTCSurfaceView videoView = new QBRTCSurfaceView(parent.getContext());
        cell.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView nameView = new TextView(parent.getContext());
        cell.addView(nameView);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ItemHolder(cell, videoView, nameView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        CallItem item = items.get(position);
        holder.item = item;
        holder.nameView.setText(item.name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final QBRTCSurfaceView videoView;
        public final TextView nameView;
        public CallItem item;

        public ItemHolder(LinearLayout cell, QBRTCSurfaceView videoView, TextView nameView) {
            super(cell);
            this.videoView = videoView;
            this.nameView = nameView;
        }

        public int getItemPosition() {
            return getAdapterPosition();
        }
    }
}
