/*
 * Dialog button handler that, whichever button it is attached to, opens the invite-friend screen
 * through the chat fragment.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final ChatScrollFragment fragment;

    public ResetClickListener(ChatScrollFragment chatScrollFragment) {
        this.fragment = chatScrollFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.openInviteFriend();
    }
}
