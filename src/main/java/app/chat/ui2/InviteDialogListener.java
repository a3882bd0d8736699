/*
 * Dialog button handler that opens InviteFriendActivity from a GameFragment; GameStateObserver
 * attaches it as the neutral button of the power-up warning.
 */
package app.chat.ui2;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.activity.InviteFriendActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InviteDialogListener implements DialogInterface.OnClickListener {
    public final GameFragment gameFragment;

    public InviteDialogListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Fragment fragment = this.gameFragment;
        String target = GameFragment.target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Without a context the fragment is detached, and the click does nothing instead of
        // starting an activity.
        if (fragment.getContext() != null) {
            fragment.startActivity(new Intent(fragment.getContext(), InviteFriendActivity.class));
        }
    }
}
