/*
 * Opens the system share chooser with the compose fragment's room URL as plain text, then returns
 * the fragment to INIT.
 */
package app.chat.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

public final class ShareLinkClickListener implements View.OnClickListener {
    public final MessageComposeFragment fragment;

    public ShareLinkClickListener(MessageComposeFragment roomFragment) {
        this.fragment = roomFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MessageComposeFragment roomFragment = this.fragment;
        String str = roomFragment.roomUrl;
        // With a null or empty URL no chooser opens, but the state is still reset to INIT below.
        if (str != null && !TextUtils.isEmpty(str)) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", roomFragment.roomUrl);
            roomFragment.startActivity(Intent.createChooser(intent, "Share Link"));
        }
        roomFragment.setState(MessageComposeFragment.ComposeState.INIT);
    }
}
