/*
 * Runnable that shows a remote participant's video. It finds the controller's item holder for the
 * stored index and stops if there is no holder or no surface view. The first time it runs while
 * the controller's mainVideoShown flag is false, it moves that video into the main view and
 * shrinks the opponents list to one item height. Later runs draw each video into its own holder.
 */
package app.call.tasks;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

import app.call.webrtc.model.CallItem;
import app.util.LogUtils;
import app.util.adapter.CallItemAdapter.ItemHolder;
import dalvinex.anonymous.chat.R;

public class RemoteVideoFillTask implements Runnable {
    public final CallActivity2 controller;
    public final Integer index;
    public final CallItem item;

    public RemoteVideoFillTask(CallActivity2 controller, Integer index, CallItem item) {
        this.controller = controller;
        this.index = index;
        this.item = item;
    }

    @Override
    public void run() {
        CallActivity2 outer = controller;

        Log.d(outer.logTag, "setRemoteViewMultiCall fillVideoView");
        // When findItemHolder returns null for this index, the task stops without drawing
        // anything.
        ItemHolder myViewHolder = outer.findItemHolder(index);

        if(myViewHolder == null) {
            Log.d(outer.logTag,"itemHolder == null - true");
            return;
        }

        QBRTCSurfaceView remoteView = myViewHolder.videoView;
        if (remoteView == null) return;

        remoteView.setZOrderMediaOverlay(true);
        outer.updateVideoView(remoteView);
        Log.d(outer.logTag, "onRemoteVideoTrackReceive fillVideoView");

        // Once mainVideoShown is true, each later run draws into the item's own list surface
        // instead of the main view.
        if(outer.mainVideoShown) {
            LogUtils.logDebug("onRemoteVideoTrackReceive User = ", index, outer.logTag);
            outer.fillVideoView(remoteView, item, true);
        }
        else {
            // First remote video: move it into the main view
            outer.mainVideoShown = true;
            // The flag is set before this step, so tasks that run afterwards take the other
            // branch. This item is removed from the list because its video now goes to the main
            // view.
            outer.opponentsAdapter.removeItem(myViewHolder.getItemPosition());
            outer.updateOpponentsLayout();

            ViewGroup.LayoutParams layoutParams = outer.opponentsList.getLayoutParams();
            layoutParams.height = (int) outer.getResources().getDimension(R.dimen.item_height);
            outer.opponentsList.setLayoutParams(layoutParams);
            outer.opponentsList.setVisibility(View.VISIBLE);
            if(outer.mainVideoView != null) {
                // An index of 0 leaves mainUserId unchanged.
                if(index != 0) outer.mainUserId = index;
                outer.fillVideoView(outer.mainVideoView, item, true);
                outer.updateVideoView(outer.mainVideoView);
            }
        }
    }
}
