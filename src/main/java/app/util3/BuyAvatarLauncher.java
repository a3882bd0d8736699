/*
 * Action callback for AvatarInfoDialogFragment: each onAction call starts BuyAvatarActivity with
 * an explicit Intent built from the stored Context, and does nothing else.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;

import dialog.AvatarInfoDialogFragment;

import dalvinex.anonymous.chat.activity.BuyAvatarActivity;

public final class BuyAvatarLauncher implements AvatarInfoDialogFragment.ActionCallback {
    public final Context context;

    public BuyAvatarLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void onAction() {
        context.startActivity(new Intent(context, BuyAvatarActivity.class));
    }
}
