/*
 * Dialog click listener that starts BuyAvatarActivity through the stored Context on every click,
 * whichever button fired; it never calls dismiss on the dialog itself.
 */
package app.util3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import dalvinex.anonymous.chat.activity.BuyAvatarActivity;

public final class BuyAvatarListener implements DialogInterface.OnClickListener {
    public final Context context;

    public BuyAvatarListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(context, BuyAvatarActivity.class));
    }
}
