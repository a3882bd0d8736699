/*
 * Dialog button handler that unblocks the stored BlockedUser by nickname through the
 * BlacklistFragment host's repository, whichever button index it receives; the host's viewModel
 * must be set by then.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.db.BlockedUser;

public class UnblockClickListener implements DialogInterface.OnClickListener {
        public final BlacklistFragment host;
        public final BlockedUser user;

        public UnblockClickListener(BlacklistFragment host, BlockedUser user) {
            this.host = host;
            this.user = user;
        }

        @Override
        public void onClick(DialogInterface it, int n) {
            host.viewModel.repository.unblockUser(user.getNickname());
        }
    }
