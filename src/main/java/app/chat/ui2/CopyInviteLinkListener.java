/*
 * Click handler that copies the host fragment's shareUrl to the clipboard under the label "Invite
 * link" and confirms with a long toast.
 */
package app.chat.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import dalvinex.anonymous.chat.R;

public final class CopyInviteLinkListener implements View.OnClickListener {
  public final InviteFriendFragment inviteHost;

  @Override
  public final void onClick(View view) {
    // The copy is skipped while inviteLink is null or empty, so before a link exists the click
    // does nothing, not even the toast.
    if (!TextUtils.isEmpty(this.inviteHost.inviteLink)) {
      Object clipboard = this.inviteHost.getContext().getSystemService("clipboard");
      ((ClipboardManager) clipboard)
          .setPrimaryClip(ClipData.newPlainText("Invite link", this.inviteHost.shareUrl));
      Toast.makeText(this.inviteHost.getContext(), R.string.link_copied, Toast.LENGTH_LONG).show();
    }
  }

  public CopyInviteLinkListener(InviteFriendFragment host) {
    this.inviteHost = host;
  }
}
