package app.chat.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Shares the invite text (message and link) through the system chooser.
 */
public final class SendInviteClickListener implements View.OnClickListener {
  public final InviteFriendFragment inviteHost;

  public SendInviteClickListener(InviteFriendFragment host) {
    this.inviteHost = host;
  }

  @Override
  public final void onClick(View view) {
    // Nothing is shared until an invite link exists.
    if (!TextUtils.isEmpty(this.inviteHost.inviteLink)) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, this.inviteHost.inviteLink);
      this.inviteHost.startActivity(Intent.createChooser(intent, "Invite link"));
    }
  }
}
