/*
 * Handles a tap on an avatar's info control in the avatar billing list by opening an
 * AvatarInfoDialogFragment whose action button and callback depend on the state that item's view
 * shows at tap time. The adapter's listener, cast to AvatarItemsFragment, supplies the strings,
 * owns the purchase or change callback and hosts the dialog in its child fragment manager. The
 * adapter, item and holder are fixed at construction, while the state is read afresh on each
 * click.
 */
package adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.model.Avatar;
import app.ui.boost.AvatarChangeAction;
import app.ui.boost.AvatarItemsFragment;
import app.ui.boost.AvatarPurchaseAction;
import dialog.AvatarInfoDialogFragment;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.views.AvatarBillingItem;

public final class AvatarInfoClickListener implements View.OnClickListener {
    public final AvatarBillingAdapter host;
    public final AvatarItem avatarData;
    /**
     * The holder is kept so onClick can ask its avatar view for the state it displays at the
     * moment of the tap, not at bind time.
     */
    public final AvatarBillingAdapter.AvatarViewHolder stateHolder;

    public AvatarInfoClickListener(AvatarBillingAdapter host, AvatarItem avatarData, AvatarBillingAdapter.AvatarViewHolder stateHolder) {
        this.host = host;
        this.avatarData = avatarData;
        this.stateHolder = stateHolder;
    }

    @Override
    public final void onClick(final View v) {
        final AvatarBillingAdapter host = this.host;
        final AvatarItem data = this.avatarData;
        final AvatarBillingAdapter.AvatarViewHolder viewHolder = this.stateHolder;
        // Get the listener.
        AvatarBillingAdapter.BillingListener l = host.listener;
        // With no listener set the tap does nothing; the listener must be an AvatarItemsFragment,
        // otherwise the cast below throws ClassCastException.
        if (l != null) {
            // If it exists, get the avatar we are viewing the info for.
            Avatar avatar = data.avatar;
            // And the current state.
            AvatarBillingItem.State state = viewHolder.avatarView.getCurrentState();
            // The listener is the fragment that hosts the dialog.
            AvatarItemsFragment billingFragment = (AvatarItemsFragment) l;
            // A null state shows no dialog at all.
            if (state != null) {
                AvatarInfoDialogFragment dialogFragment = new AvatarInfoDialogFragment();
                // Now start building the arguments, based on the state:
                Bundle args = new Bundle();
                if (avatar != null) {
                    // A null avatar leaves the avatar key out of the arguments, but the buy and
                    // use callbacks below still receive it.
                    args.putString("avatar", avatar.name());
                }
                // Cases follow the State enum's declaration order, so reordering its constants
                // changes which dialog each state gets; an unmatched ordinal shows the dialog with
                // only the avatar argument.
                switch (state.ordinal()) {
                    case 0:
                        // Offer to buy the avatar.
                        String actBuy = billingFragment.getString(R.string.buy);
                        AvatarPurchaseAction callback = new AvatarPurchaseAction(billingFragment, avatar);
                        if (!TextUtils.isEmpty(actBuy)) {
                            args.putString("action_button", actBuy);
                        }
                        // The callback is set on the fragment instance rather than packed into the
                        // Bundle; only the buy and use cases attach one and enable a cancel
                        // button.
                        dialogFragment.callback = callback;
                        args.putBoolean("has_cancel", true);
                        break;
                    case 1:
                        // Offer to switch to this avatar.
                        AvatarChangeAction callback1 = new AvatarChangeAction(billingFragment, avatar);
                        String actUseStr = "Use";
                        if (!TextUtils.isEmpty(actUseStr)) {
                            args.putString("action_button", actUseStr);
                        }
                        dialogFragment.callback = callback1;
                        args.putBoolean("has_cancel", true);
                        break;
                    case 2:
                        // We just need the simple information about what to do.
                        String okStr = billingFragment.getString(R.string.ok);
                        if (!TextUtils.isEmpty(okStr)) {
                            args.putString("action_button", okStr);
                        }
                        String additionalMessageStr = billingFragment.getString(R.string.locked_avatar_note);
                        if (!TextUtils.isEmpty(additionalMessageStr)) {
                            args.putString("additional_message", additionalMessageStr);
                        }
                        break;
                    // This state offers only an OK button, with no callback, cancel button or
                    // extra note.
                    case 3:
                        String okStr2 = billingFragment.getString(R.string.ok);
                        if (!TextUtils.isEmpty(okStr2)) {
                            args.putString("action_button", okStr2);
                        }
                        break;
                    default:
                        break;
                }
                // Set the arguments.
                dialogFragment.setArguments(args);
                // Show the dialog.
                dialogFragment.show(billingFragment.getChildFragmentManager(), "avatar-info");
            }
        }
    }
}
