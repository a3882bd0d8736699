/*
 * Applies a chosen avatar to the user's profile on the server. When the dialog action fires, the
 * cached profile gets the new avatar id and an updateProfile request is built from the stored
 * credentials and profile fields. A loading dialog is then shown, and the request runs through
 * RetryCall with a ProfileUpdateCallback that holds the fragment, the dialog and the edited
 * profile.
 */
package app.ui.boost;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.model.Avatar;
import app.network.RetryCall;
import app.chat.ui2.LoadingDialogFragment;
import dialog.AvatarInfoDialogFragment;
import app.util3.UserUtils;

import app.util.AppUtils;

public final class AvatarChangeAction implements AvatarInfoDialogFragment.ActionCallback {
    public final AvatarItemsFragment fragment;
    public final Avatar item;

    @Override
    public final void onAction() {
        AvatarItemsFragment avatarItemsFragment = this.fragment;
        Avatar avatar = this.item;
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        User user = UserUtils.loadCachedProfile();
        // Without a cached profile nothing is sent and no dialog appears.
        if(user != null) {
            // This must come before the request is built, because getAvatarId() is read into it.
            user.setAvatarId(avatar.getId());
            RetryCall retryCall = new RetryCall<>(AppUtils.getApiService().updateProfile(credentials.userId, credentials.password, user.getState(), user.getAvatar(), user.getAvatarId(), user.getCountry()));
            LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.withMessage(avatarItemsFragment.getString(R.string.updating_avatar));
            loadingDialogFragment.show(avatarItemsFragment.getParentFragmentManager(),"updatingAvatar");
            retryCall.enqueue(new ProfileUpdateCallback(avatarItemsFragment, loadingDialogFragment, user));
        }
    }

    public AvatarChangeAction(AvatarItemsFragment avatarItemsFragment, Avatar avatar) {
        this.fragment = avatarItemsFragment;
        this.item = avatar;
    }
}
