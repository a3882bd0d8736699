/*
 * Starts the store purchase of an avatar from the avatar info dialog. Users with karma below -30
 * get a warning alert instead. Otherwise a loading dialog is shown once in the fragment's child
 * manager, and BillingManager launches the flow with a JSON payload naming the user and the
 * avatar.
 */
package app.ui.boost;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing2.BillingManager;
import app.model.Avatar;
import app.chat.ui2.LoadingDialogFragment;
import dialog.AvatarInfoDialogFragment;

import app.util.AppUtils;
import com.google.gson.JsonObject;

public final class AvatarPurchaseAction implements AvatarInfoDialogFragment.ActionCallback {
    public final AvatarItemsFragment fragment;
    public final Avatar item;

    @Override
    public final void onAction() {
        AvatarItemsFragment avatarItemsFragment = this.fragment;
        Avatar avatar = this.item;
        String tag = avatarItemsFragment.tag;
        User user = avatarItemsFragment.currentUser;
        // A missing profile counts as allowed; karma -30 passes, while -31 is blocked and falls
        // through to the alert.
        if(user== null || user.getKarma()>= -30) {
            // Bail out when detached, since requireActivity below would throw.
            if(avatarItemsFragment.getActivity()== null) {
                return;
            }
            Log.e(tag,"showLoading: ");
            // The "checking" tag keeps a second tap from adding another copy while one is showing;
            // the dialog instance is cached on the fragment and reused.
            if(avatarItemsFragment.getContext()!= null && avatarItemsFragment.getChildFragmentManager().findFragmentByTag("checking")== null) {
                if(avatarItemsFragment.loadingDialog== null) {
                    avatarItemsFragment.loadingDialog =  LoadingDialogFragment.withMessage(avatarItemsFragment.getString(R.string.dlg_updating_user));
                }
                // Any failure to show the dialog is only logged, so the purchase still launches.
                try {
                    Log.e(tag,"showLoading: " + avatarItemsFragment.loadingDialog.isAdded() );
                    if(!avatarItemsFragment.loadingDialog.isAdded())
                        avatarItemsFragment.loadingDialog.show(avatarItemsFragment.getChildFragmentManager(),"checking");
                } catch(Throwable throwable) {
                    Log.e(tag,"error showing loading",throwable);
                }
            }
            BillingManager billingManager = BillingManager.getInstance();
            FragmentActivity activity = avatarItemsFragment.requireActivity();
            String sku = avatar.getSku();
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            // The payload is serialised as a JSON object with username and avatar_id properties
            // and passed as a string to launchPurchaseFlow.
            JsonObject payload = new JsonObject();
            payload.addProperty("username", credentials.userId);
            Integer avatarId = avatar.getId();
            payload.addProperty("avatar_id", avatarId);
            billingManager.launchPurchaseFlow(activity, sku, payload.toString());
        } else
            if(avatarItemsFragment.getContext()!= null)
                AppUtils.showAlertDialog(avatarItemsFragment.getContext(),avatarItemsFragment.getString(R.string.warning),avatarItemsFragment.getString(R.string.alert_negative_karma,new Object[] {
                    Integer.valueOf(-30)
                }),null,null);
    }

    public AvatarPurchaseAction(AvatarItemsFragment avatarItemsFragment, Avatar avatar) {
        this.fragment = avatarItemsFragment;
        this.item = avatar;
    }
}
