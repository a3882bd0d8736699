/*
 * Dialog button handler that opens BuyAvatarActivity from the chat screen; it ignores which button
 * was pressed.
 */
package app.chat.ui2;

import android.content.DialogInterface;
import android.content.Intent;

import dalvinex.anonymous.chat.activity.BuyAvatarActivity;

public final class BuyAvatarDialogListener implements DialogInterface.OnClickListener {
    public final ChatScrollFragment fragment;

    public BuyAvatarDialogListener(ChatScrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The launch is skipped when the fragment has no context, that is, when it is no longer
        // attached.
        if (fragment.getContext() != null) {
            fragment.startActivity(new Intent(fragment.getContext(), BuyAvatarActivity.class));
        }
    }
}
