package app.ui.boost;

import android.util.Log;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing2.BillingManager;
import app.model.Avatar;
import app.client.core.ui.LoadingDialogFragment;
import dialog.AvatarInfoDialogFragment;

import app.util.AppUtils;
import e.d.e.q;
import e.d.e.r;
import e.d.e.s;
import e.d.e.t;

/**
 * Dialog callback that starts the purchase of the chosen avatar for the current user.
 */
public final class AvatarPurchaseAction implements AvatarInfoDialogFragment.ActionCallback {
    public final AvatarItemsFragment fragment;
    public final Avatar item;

    @Override
    public final void onAction() {
        AvatarItemsFragment avatarItemsFragment = this.fragment;
        Avatar avatar = this.item;
        String tag = avatarItemsFragment.tag;
        User user = avatarItemsFragment.currentUser;
        // Buying is allowed with no user or with karma of -30 or more. At -31 or below, a warning
        // shows instead, with -30 formatted into its text.
        if(user== null || user.getKarma()>= -30) {
            if(avatarItemsFragment.D()== null) {
                return;
            }
            Log.e(tag,"showLoading: ");
            // The "checking" tag keeps a second loading dialog from being added. The dialog is
            // created once and reused, and a failure to show it is logged without stopping the
            // purchase.
            if(avatarItemsFragment.G()!= null && avatarItemsFragment.F().I("checking")== null) {
                if(avatarItemsFragment.loadingDialog== null) {
                    avatarItemsFragment.loadingDialog =  LoadingDialogFragment.withMessage(avatarItemsFragment.i0(R.string.dlg_updating_user));
                }
                try {
                    Log.e(tag,"showLoading: " + avatarItemsFragment.loadingDialog.l0() );
                    if(!avatarItemsFragment.loadingDialog.l0())
                        avatarItemsFragment.loadingDialog.x1(avatarItemsFragment.F(),"checking");
                } catch(Throwable throwable) {
                    Log.e(tag,"error showing loading",throwable);
                }
            }
            BillingManager billingManager = BillingManager.getInstance();
            d.p.b.o_2 activity = avatarItemsFragment.b1();
            String sku = avatar.getSku();
            // Credentials must exist here, since userId is read without a null check.
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            s payload = new s();
            payload.k("username", credentials.userId);
            Integer avatarId = avatar.getId();
            q avatarIdElement = avatarId == null ? r.a : new t((Object) avatarId);
            payload.a.put("avatar_id", avatarIdElement);
            // The payload carries the user id under "username" and the avatar id, and goes to the
            // purchase flow as a string.
            billingManager.launchPurchaseFlow(activity, sku, payload.toString());
        } else
            if(avatarItemsFragment.G()!= null)
                AppUtils.showAlertDialog(avatarItemsFragment.G(),avatarItemsFragment.i0(R.string.warning),avatarItemsFragment.j0(R.string.alert_negative_karma,new Object[] {
                    Integer.valueOf(-30)
                }),null,null);
    }

    public AvatarPurchaseAction(AvatarItemsFragment avatarItemsFragment, Avatar avatar) {
        this.fragment = avatarItemsFragment;
        this.item = avatar;
    }
}
