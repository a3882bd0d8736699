package app.chat.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

public final class ShareLinkClickListener implements View.OnClickListener {
    public final RoomFragment fragment;

    public ShareLinkClickListener(RoomFragment roomFragment) {
        this.fragment = roomFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RoomFragment roomFragment = this.fragment;
        String str = roomFragment.cameraPath;
        // The chooser opens only for a non-empty cameraPath, but the compose state returns to INIT
        // either way.
        if (str != null && !TextUtils.isEmpty(str)) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", roomFragment.cameraPath);
            roomFragment.q1(Intent.createChooser(intent, "Share Link"));
        }
        roomFragment.setState(RoomFragment.ComposeState.INIT);
    }
}
