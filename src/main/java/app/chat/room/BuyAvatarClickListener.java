/*
 * Dialog button handler that opens BuyAvatarActivity from the chat room fragment it holds, doing
 * nothing when that fragment has no context.
 */
package app.chat.room;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.activity.BuyAvatarActivity;

public final class BuyAvatarClickListener implements DialogInterface.OnClickListener {
    public final ChatRoomFragment fragment;
    public BuyAvatarClickListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Fragment fragment = this.fragment;
        // open activity
        if (fragment.getContext() != null) {
            fragment.startActivity(new Intent(fragment.getContext(), BuyAvatarActivity.class));
        }
    }
}
