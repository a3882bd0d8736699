/*
 * Opens PowerUpActivity from the neutral button of the dialog LikesFragment shows to non-premium
 * users, using the fragment to start it.
 */
package app.selfie.likes;

import android.content.DialogInterface;
import android.content.Intent;

import dalvinex.anonymous.chat.activity.PowerUpActivity;

public final class PowerUpClickListener implements DialogInterface.OnClickListener {

    public final LikesFragment fragment;

    @Override public final void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are ignored; the activity is started from the fragment's own
        // context.
        fragment.startActivity(new Intent(fragment.getContext(), PowerUpActivity.class));
    }

    public PowerUpClickListener(LikesFragment fragment) {
        this.fragment = fragment;
    }
}
