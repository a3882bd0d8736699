/*
 * Opens the avatar picker for the profile's user on click, passing the fragment's context, its
 * parent fragment manager and the user's avatar id.
 */
package app.chat.ui2;

import android.view.View;

import app.util.AppUtils;

public final class AvatarClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public AvatarClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment fragment = this.fragment;
        // An avatar id of zero or below opens nothing.
        if (fragment.user.getAvatarId() > 0) {
            AppUtils.showAvatarPicker(fragment.getContext(), fragment.getParentFragmentManager(), fragment.user.getAvatarId());
        }
    }
}
