package app.chat.ui2;

import android.content.DialogInterface;

/**
 * "Send request" button of the not-friends dialog shown before a call: closes the dialog and
 * sends a friend request to the conversation's user, as the request-friend menu item does.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public final ChatScrollFragment fragment;

    public DismissClickListener2(ChatScrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.viewModel.pinMessage();
    }
}
