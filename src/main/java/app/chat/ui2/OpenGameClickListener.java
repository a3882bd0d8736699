/*
 * Opens GameActivity for the panel's target when clicked, and does nothing if the target is null.
 * Only the target is passed to createIntent; the other three arguments are null.
 */
package app.chat.ui2;

import android.content.Intent;
import android.view.View;

import dalvinex.anonymous.chat.activity.GameActivity;

public final class OpenGameClickListener implements View.OnClickListener {
    public final GamePanelFragment fragment;

    public OpenGameClickListener(GamePanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GamePanelFragment fragment = this.fragment;

        String target = fragment.target;
        if (target != null) {
            Intent intent = GameActivity.Companion.createIntent(fragment.requireContext(), target, null, null, null);
            fragment.startActivity(intent);
        }
    }
}
