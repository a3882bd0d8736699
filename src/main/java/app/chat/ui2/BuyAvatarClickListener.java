/*
 * Opens BuyAvatarActivity from the profile screen when the bound view is clicked.
 */
package app.chat.ui2;

import android.content.Intent;
import android.view.View;

import dalvinex.anonymous.chat.activity.BuyAvatarActivity;

public final class BuyAvatarClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public BuyAvatarClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A detached fragment has no context, so the click is ignored instead of starting the
        // activity.
        if (fragment.getContext() != null) {
            fragment.startActivity(new Intent(fragment.getContext(), BuyAvatarActivity.class));
        }
    }
}
