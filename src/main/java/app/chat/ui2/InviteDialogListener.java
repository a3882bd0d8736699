package app.chat.ui2;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.activity.InviteFriendActivity;

/**
 * Dialog button handler that opens InviteFriendActivity from the game screen.
 */
public final class InviteDialogListener implements DialogInterface.OnClickListener {
    public final GameFragment gameFragment;

    public InviteDialogListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Fragment fragment = this.gameFragment;
        String target = GameFragment.target;
        k.l.b.e_2.e(fragment, "this$0");
        // Skips the launch when the fragment has no context, since the intent needs one.
        if (fragment.G() != null) {
            fragment.q1(new Intent(fragment.G(), InviteFriendActivity.class));
        }
    }
}
