/*
 * Dialog button handler that forwards any click, on whichever button it is attached to, to the
 * chat fragment's openInviteFriend.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final ChatScrollFragment fragment;

    public PositiveClickListener(ChatScrollFragment chatScrollFragment) {
        this.fragment = chatScrollFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.openInviteFriend();
    }
}
