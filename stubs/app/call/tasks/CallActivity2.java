/*
 * Stand-in for the video-chat sample's video call screen (a sample app's class under the app's
 * package name; no media here): a main video view for one user of the call and a list of the
 * other opponents, each with its own video view. With no video to render, a view filled with a
 * user only names that user.
 */
package app.call.tasks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

import app.call.webrtc.model.CallItem;
import app.util.adapter.CallItemAdapter;

public class CallActivity2 extends Activity {
    public final String logTag = "voip." + CallActivity2.class.getSimpleName();

    public QBRTCSurfaceView mainVideoView;
    public RecyclerView opponentsList;
    public CallItemAdapter opponentsAdapter;
    /** Whether the main view shows a remote user yet. */
    public boolean mainVideoShown;
    /** The user the main view shows. */
    public int mainUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mainVideoView = new QBRTCSurfaceView(this);
        root.addView(mainVideoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        opponentsList = new RecyclerView(this);
        opponentsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        opponentsAdapter = new CallItemAdapter();
        opponentsList.setAdapter(opponentsAdapter);
        root.addView(opponentsList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateOpponentsLayout();
    }

    /** Adds the opponent's cell, unless it has one. */
    public void attachRemoteItem(CallItem item) {
        if (opponentsAdapter.indexOf(item.userId) < 0) {
            opponentsAdapter.addItem(item);
        }
        updateOpponentsLayout();
    }

    /** Clears the cell of the user. */
    public void resetItem(Integer userId) {
        CallItemAdapter.ItemHolder holder = findItemHolder(userId);
        if (holder != null) {
            holder.item = null;
            holder.nameView.setText("");
        }
    }

    /** Puts the item in the cell of the user. */
    public void updateItem(CallItem item, Integer userId) {
        int position = opponentsAdapter.indexOf(userId);
        if (position >= 0) {
            opponentsAdapter.items.set(position, item);
            opponentsAdapter.notifyItemChanged(position);
        }
    }

    /** The holder of the user's cell while it is laid out, or null. */
    public CallItemAdapter.ItemHolder findItemHolder(Integer userId) {
        int position = opponentsAdapter.indexOf(userId);
        if (position < 0) {
            return null;
        }
        return (CallItemAdapter.ItemHolder) opponentsList.findViewHolderForAdapterPosition(position);
    }

    public void updateVideoView(QBRTCSurfaceView view) {
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
    }

    /** Shows the item's user in the view: with no video, the view is named after the user. */
    public void fillVideoView(QBRTCSurfaceView view, CallItem item, boolean remote) {
        view.setTag(item);
        view.setContentDescription(item.name);
    }

    /** The opponents list shows while it has anyone in it. */
    public void updateOpponentsLayout() {
        opponentsList.setVisibility(opponentsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
